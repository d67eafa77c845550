/*
 * Names an interval configuration "settings_config"; it adds no fields and inherits all parsing
 * from BaseIntervalConfig.
 */
package com.garrotor.advert.configuration;

public class SettingsConfig extends BaseIntervalConfig {

    static final String SETTINGS_CONFIG_NAME = "settings_config";

    SettingsConfig(String name) {
        super(name);
    }

    @Override
    protected String getName() {
        return SETTINGS_CONFIG_NAME;
    }
}
