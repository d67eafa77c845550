package com.garrotor.advert.configuration;

/**
 * Told on the main thread when a configuration request finishes.
 */
public interface ConfigurationRequest$ConfigurationCallback {
	void onConfigurationRequestFinished(ConfigurationResult result);
}
