/*
 * Static wrappers over AdSdkLogger: the tagged forms send "tag: message", and the throwable form
 * appends the throwable's toString, which carries its class and message but no stack trace.
 */
package com.garrotor.advert.internal;

import com.garrotor.advert.AdSdkLogger;

/**
 * The SDK's internal logging calls, with an optional tag; written through AdSdkLogger.
 */
public final class Logger {

    private Logger() {
    }

    public static void logDebug(String msg) {
        AdSdkLogger.logDebug(msg);
    }

    public static void logDebug(String tag, String msg) {
        AdSdkLogger.logDebug(tag + ": " + msg);
    }

    public static void logDebug(String msg, Throwable t) {
        AdSdkLogger.logDebug(msg + ": " + t);
    }

    public static void logWarning(String msg) {
        AdSdkLogger.logWarning(msg);
    }

    public static void logWarning(String tag, String msg) {
        AdSdkLogger.logWarning(tag + ": " + msg);
    }
}
