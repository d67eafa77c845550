package com.garrotor.advert.configuration;

/**
 * Base of the named configs. The config string has the form "key=value, key=value"; the
 * constructor parses it at once.
 */
public abstract class BaseConfig {

	BaseConfig(String configString) {
		parse(configString != null ? configString : "");
	}

	void parse(String configString) {
	}

	protected abstract String getName();
}
