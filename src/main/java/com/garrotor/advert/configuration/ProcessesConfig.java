/*
 * Names an interval configuration "processes_config"; it adds no fields and inherits all parsing
 * from BaseIntervalConfig.
 */
package com.garrotor.advert.configuration;

public class ProcessesConfig extends BaseIntervalConfig {

    static final String PROCESSES_CONFIG_NAME = "processes_config";

    ProcessesConfig(String name) {
        super(name);
    }

    @Override
    protected String getName() {
        return PROCESSES_CONFIG_NAME;
    }
}
