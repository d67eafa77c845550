/*
 * Interval configuration named "heading_config" that also reads a "duration" value in
 * milliseconds.
 */
package com.garrotor.advert.configuration;

public class HeadingConfig extends BaseIntervalConfig {

    static final String HEADING_CONFIG_NAME = "heading_config";

    private static final int DEFAULT_DURATION_MS = 5 * 1000;
    private static final String DURATION_KEY = "duration";

    private long durationMs;

    HeadingConfig(String name) {
        super(name);
    }

    @Override
    protected String getName() {
        return HEADING_CONFIG_NAME;
    }

    @Override
    void parse(String configStr) {
        super.parse(configStr);
        // Runs after the inherited parse; a missing duration gives DEFAULT_DURATION_MS, 5,000 ms.
        durationMs = ConfigParser.getLong(configStr, DURATION_KEY, DEFAULT_DURATION_MS);
    }

    public long getDurationMs() {
        return durationMs;
    }
}
