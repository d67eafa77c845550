/*
 * Names an interval configuration "device_config"; it adds no fields and inherits all parsing from
 * BaseIntervalConfig.
 */
package com.garrotor.advert.configuration;

public class DeviceConfig extends BaseIntervalConfig {

    static final String DEVICE_CONFIG_NAME = "device_config";

    DeviceConfig(String name) {
        super(name);
    }

    @Override
    protected String getName() {
        return DEVICE_CONFIG_NAME;
    }
}
