/*
 * Turns the "level" setting into an android.util.Log priority. "info", "warning" and "error", in
 * any letter case, give Log.INFO, Log.WARN and Log.ERROR. Any other value, including a missing
 * key, gives -1.
 */
package com.garrotor.advert.configuration;

import android.util.Log;

/**
 * Defines settings for logging.
 */
public class LogConfig extends BaseLogConfig {

    public static final String LOG_CONFIG = "log_config";
    private static final String LEVEL_INFO = "info";
    private static final String LEVEL_WARNING = "warning";
    private static final String LEVEL_ERROR = "error";
    private static final String LEVEL_KEY = "level";

    /**
     * The setting lowest allowed log level.
     */
    private int logLevel;

    LogConfig(String name) {
        super(name);
    }

    @Override
    void parse(String configStr) {
        String level = ConfigParser.getString(configStr, LEVEL_KEY, false, true);
        // Calling equalsIgnoreCase on the constant keeps a null level from throwing; it simply
        // fails every match.
        if (LEVEL_INFO.equalsIgnoreCase(level)) {
            logLevel = Log.INFO;
        } else if (LEVEL_WARNING.equalsIgnoreCase(level)) {
            logLevel = Log.WARN;
        } else if (LEVEL_ERROR.equalsIgnoreCase(level)) {
            logLevel = Log.ERROR;
        } else {
            //no known level given - default.
            logLevel = -1;
        }
    }

    @Override
    protected String getName() {
        return LOG_CONFIG;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
