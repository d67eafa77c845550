package com.garrotor.advert.location;

/**
 * Settings of a LocationHandler, built by LocationProxy.createSettings.
 */
class LocationHandlerSettings {
    /**
     * Interval between requests in background, ms.
     */
    int backgroundIntervalMs;
    /**
     * Interval between requests in foreground, ms.
     */
    int foregroundIntervalMs;
    /**
     * Default duration of one request, ms.
     */
    int durationMs;
    /**
     * Duration of one request in background, ms; 0 or less uses durationMs.
     */
    int backgroundDurationMs;
    /**
     * Duration of one request in foreground, ms; 0 or less uses durationMs.
     */
    int foregroundDurationMs;
    /**
     * Dwell threshold, m.
     */
    int dwellThresholdM;
    /**
     * Fibonacci limit of the dwell back-off.
     */
    int fibonacciLimit;
    /**
     * Foreground source: 1 gps (high accuracy), 0 network (balanced), 3 passive (no power).
     */
    int foregroundSource;
    /**
     * Background source, coded as foregroundSource.
     */
    int backgroundSource;
}
