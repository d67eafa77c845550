package com.garrotor.advert.configuration;

/**
 * Interval settings named refresh_config: the period between configuration requests.
 */
public class RefreshConfig extends BaseIntervalConfig {

	static final String REFRESH_CONFIG_NAME = "refresh_config";

	RefreshConfig(String configString) {
		super(configString);
	}

	@Override
	protected String getName() {
		return REFRESH_CONFIG_NAME;
	}
}
