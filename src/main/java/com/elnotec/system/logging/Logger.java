/*
 * Static wrappers over android.util.Log that all use one tag, with one method per priority. error
 * with a throwable and exception make the same call.
 */
package com.elnotec.system.logging;

import android.util.Log;

/**
 * The SDK's log, written to logcat under the tag "ELNOTEC".
 */
public class Logger {
    static final String TAG = "ELNOTEC";

    /**
     * Protected, so no instance is made outside subclasses; every method is static.
     */
    protected Logger() {
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void exception(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
