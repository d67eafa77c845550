package com.garrotor.advert.configuration;

/**
 * Base of the log config.
 */
public abstract class BaseLogConfig extends BaseConfig {

	BaseLogConfig(String configString) {
		super(configString);
	}
}
