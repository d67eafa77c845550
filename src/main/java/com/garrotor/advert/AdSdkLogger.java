/*
 * Writes SDK log messages to Android's Log under one tag and drops any message below a shared
 * static threshold. Each public log method maps to a fixed Android level and goes through
 * printLog, which asks isLevelEnabled to compare that level with minLevel.
 */
package com.garrotor.advert;

import android.util.Log;

public class AdSdkLogger
{
    private static final boolean DEBUG_ENABLED = false;

    private static final String TAG = "VerveAdSdk";

    /**
     * The threshold starts at ERROR, so only logError output appears until setMinLevel lowers it.
     */
    private static int minLevel = Log.ERROR;

    private AdSdkLogger() {
    }


    public static boolean isDebugMode () {
        return DEBUG_ENABLED;
    }

    /**
     * Keeps the threshold at INFO or above. For example, setMinLevel(Log.VERBOSE) stores INFO,
     * while setMinLevel(Log.WARN) stores WARN and lets only warnings and errors through.
     */
    static void setMinLevel(int level) {
        // levels up to DEBUG are raised to INFO
        if (level <= Log.DEBUG) {
            minLevel = Log.INFO;
        } else {
            minLevel = level;
        }
    }


    private static void printLog(int level, final String msg) {
        if (isLevelEnabled(level)) {
            switch (level) {
                case Log.DEBUG: Log.d(TAG, msg); break;
                case Log.ERROR: Log.e(TAG, msg); break;
                case Log.INFO: Log.i(TAG, msg); break;
                case Log.VERBOSE: Log.v(TAG, msg); break;
                case Log.WARN: Log.w(TAG, msg); break;
                // Any other level value is written as an error.
                default: Log.e(TAG, msg); break;
            }
        }
    }

    private static boolean isLevelEnabled(int level) {
        return level >= minLevel;
    }


    public static void logVerbose (final String msg) {
        printLog(Log.VERBOSE, msg);
    }

    // debug messages are not logged
    public static void logDebug (final String msg) {
    }


    public static void logInfo (final String msg) {
        printLog(Log.INFO, msg);
    }

    public static void logWarning (final String msg) {
        printLog(Log.WARN, msg);
    }

    public static void logError (final String msg) {
        printLog(Log.ERROR, msg);
    }

}
