package com.optimizely.analytics;

import com.optimizely.Optimizely;

/**
 * The SDK's usage analytics, handed to its handler.
 */
public class AnalyticsTracker {
    private final TrackerHandler handler;

    public AnalyticsTracker(Optimizely optimizely, TrackerHandler handler) {
        this.handler = handler;
    }

    public void track(String action) {
        handler.handle(action);
    }
}
