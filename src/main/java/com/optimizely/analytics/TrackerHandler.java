package com.optimizely.analytics;

import com.optimizely.Optimizely;

/**
 * Handles the SDK's usage analytics; the vendor's endpoint is not known, so it logs them.
 */
public class TrackerHandler {
    private final Optimizely optimizely;

    public TrackerHandler(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    void handle(String action) {
        optimizely.logVerbose("OptimizelyAnalytics", "%s", action);
    }
}
