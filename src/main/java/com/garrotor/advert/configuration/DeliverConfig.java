package com.garrotor.advert.configuration;

/**
 * Interval settings named deliver_config: the period between payload deliveries.
 */
public class DeliverConfig extends BaseIntervalConfig {

	static final String DELIVER_CONFIG_NAME = "deliver_config";

	DeliverConfig(String configString) {
		super(configString);
	}

	@Override
	protected String getName() {
		return DELIVER_CONFIG_NAME;
	}
}
