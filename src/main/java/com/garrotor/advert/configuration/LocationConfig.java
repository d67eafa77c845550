/*
 * Reads location settings from a configuration string: update intervals for foreground, background
 * and low battery, sampling durations, provider choices, an accuracy limit, a dwell threshold and
 * a Fibonacci limit. parse first runs BaseConfig's own parsing, then fills every field, passing a
 * fallback for each missing key. The getters only return those stored values, so they hold zero or
 * false until parse has run. Provider names are turned into integer ids by parseSource.
 */
package com.garrotor.advert.configuration;

import android.text.TextUtils;

public class LocationConfig extends BaseConfig {

    static final String LOCATION_CONFIG_NAME = "location_config";

    //The update interval if the app is in foreground.
    public static final int FOREGROUND_UPDATE_INTERVAL_MS = 300000;
    //The update interval if the app is in foreground and the battery is low.
    public static final int FOREGROUND_UPDATE_INTERVAL_LOW_BATT_MS = 1800000;
    //The update interval if the app is in background.
    public static final int BACKGROUND_UPDATE_INTERVAL_MS = 300000;
    //The update interval if the app is in background and the battery is low.
    public static final int BACKGROUND_UPDATE_INTERVAL_LOW_BATT_MS = 1800000;
    //The default sampling duration in ms.
    public static final int SAMPLING_INTERVAL_MS = 5 * 1000;
    //The default dwell threshold in meters.
    public static final int DEFAULT_DWELL_THRESHOLD_M = 50;

    //The default Fibonacci limit.
    public static final int DEFAULT_FIBONACCI_LIMIT = 10;

    /**
     * Provider names accepted by parseSource, compared without regard to case.
     */
    static final String GPS_SOURCE = "gps";
    static final String NETWORK_SOURCE = "network";
    static final String PASSIVE_SOURCE = "passive";

    private static final String FOREGROUND_KEY = "foreground";
    private static final String BACKGROUND_KEY = "background";
    private static final String DURATION_KEY = "duration";
    private static final String FORCE_ALTERNATIVE_KEY = "force_alternative";
    private static final String FOREGROUND_LOW_BATT_KEY = "foreground_low_batt";
    private static final String BACKGROUND_LOW_BATT_KEY = "background_low_batt";
    private static final String ACCURACY_LIMIT_KEY = "accuracy_limit";
    private static final String FOREGROUND_SOURCE_KEY = "foreground_source";
    private static final String BACKGROUND_SOURCE_KEY = "background_source";
    private static final String FOREGROUND_DURATION_KEY = "foreground_duration";
    private static final String BACKGROUND_DURATION_KEY = "background_duration";

    private static final String DWELL_THRESHOLD_KEY = "dwell_threshold";
    private static final String FIBONACCI_LIMIT_KEY = "fibonacci_limit";

    /**
     * Update intervals in milliseconds. The defaults are 300,000 ms (5 minutes) normally and
     * 1,800,000 ms (30 minutes) on low battery.
     */
    private long foregroundMs;
    private long backgroundMs;
    private long foregroundLowBattMs;
    private long backgroundLowBattMs;
    private long durationMs;

    /**
     * Both default to 0 when absent rather than to durationMs.
     */
    private long foregroundDurationMs;
    private long backgroundDurationMs;

    private boolean forceAlternative;
    /**
     * -1 is the fallback passed when accuracy_limit is missing.
     */
    private int accuracyLimit;

    /**
     * Provider ids from parseSource: 1 for gps, 0 for network, 3 for passive.
     */
    private int foregroundSource;
    private int backgroundSource;

    private int dwellThresholdM;
    private int fibonacciLimit;

    LocationConfig(String name) {
        super(name);
    }

    @Override
    void parse(String configStr) {
        super.parse(configStr);
        foregroundMs = ConfigParser.getLong(configStr, FOREGROUND_KEY, FOREGROUND_UPDATE_INTERVAL_MS);
        backgroundMs = ConfigParser.getLong(configStr, BACKGROUND_KEY, BACKGROUND_UPDATE_INTERVAL_MS);
        foregroundLowBattMs = ConfigParser.getLong(configStr, FOREGROUND_LOW_BATT_KEY, FOREGROUND_UPDATE_INTERVAL_LOW_BATT_MS);
        backgroundLowBattMs = ConfigParser.getLong(configStr, BACKGROUND_LOW_BATT_KEY, BACKGROUND_UPDATE_INTERVAL_LOW_BATT_MS);
        durationMs = ConfigParser.getLong(configStr, DURATION_KEY, SAMPLING_INTERVAL_MS);
        foregroundDurationMs = ConfigParser.getLong(configStr, FOREGROUND_DURATION_KEY, 0L);
        backgroundDurationMs = ConfigParser.getLong(configStr, BACKGROUND_DURATION_KEY, 0L);
        forceAlternative = ConfigParser.getBoolean(configStr, FORCE_ALTERNATIVE_KEY, false);
        // Integer settings are fetched as strings and handed, with their fallback, to
        // ConfigParser.getInt. accuracy_limit uses -1, the dwell threshold 50 and the Fibonacci
        // limit 10.
        accuracyLimit = ConfigParser.getInt(ConfigParser.getString(configStr, ACCURACY_LIMIT_KEY, false, true), -1);
        // Both sources fall back to 1, the gps id, when the key is missing or names no known
        // provider.
        foregroundSource = parseSource(ConfigParser.getString(configStr, FOREGROUND_SOURCE_KEY, false, true), 1);
        backgroundSource = parseSource(ConfigParser.getString(configStr, BACKGROUND_SOURCE_KEY, false, true), 1);
        dwellThresholdM = ConfigParser.getInt(ConfigParser.getString(configStr, DWELL_THRESHOLD_KEY, false, true), DEFAULT_DWELL_THRESHOLD_M);
        fibonacciLimit = ConfigParser.getInt(ConfigParser.getString(configStr, FIBONACCI_LIMIT_KEY, false, true), DEFAULT_FIBONACCI_LIMIT);
    }

    // maps a source name to its id: gps 1, network 0, passive 3
    private int parseSource(String source, int sourceDefault) {

        // A null or empty name keeps the fallback, and so does an unknown name. For example,
        // "NETWORK" gives 0, while "wifi" with fallback 1 gives 1.
        if (!TextUtils.isEmpty(source)) {
            if (GPS_SOURCE.equalsIgnoreCase(source)) {
                sourceDefault = 1;
            } else if (NETWORK_SOURCE.equalsIgnoreCase(source)) {
                sourceDefault = 0;
            } else if (PASSIVE_SOURCE.equalsIgnoreCase(source)) {
                sourceDefault = 3;
            }
        }

        return sourceDefault;
    }

    @Override
    protected String getName() {
        return LOCATION_CONFIG_NAME;
    }

    public long getForegroundMs() {
        return foregroundMs;
    }

    public long getBackgroundMs() {
        return backgroundMs;
    }

    public long getForegroundLowBattMs() {
        return foregroundLowBattMs;
    }

    public long getBackgroundLowBattMs() {
        return backgroundLowBattMs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getForegroundDurationMs() {
        return foregroundDurationMs;
    }

    public long getBackgroundDurationMs() {
        return backgroundDurationMs;
    }

    public boolean isForceAlternative() {
        return forceAlternative;
    }

    public int getAccuracyLimit() {
        return accuracyLimit;
    }

    public int getForegroundSource() {
        return foregroundSource;
    }

    public int getBackgroundSource() {
        return backgroundSource;
    }

    public int getDwellThresholdM() {
        return dwellThresholdM;
    }

    public int getFibonacciLimit() {
        return fibonacciLimit;
    }
}
