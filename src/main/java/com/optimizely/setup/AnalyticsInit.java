/*
 * Records one "initialized" event on the SDK's analytics tracker for each call to initialize.
 */
package com.optimizely.setup;

import com.optimizely.Optimizely;

/**
 * Starts the SDK's usage analytics.
 */
public final class AnalyticsInit {
    private AnalyticsInit() {
    }

    public static void initialize(Optimizely optimizely) {
        optimizely.getAnalyticsTracker().track("initialized");
    }
}
