package com.garrotor.advert.location;

/**
 * Settings of a LocationHandler, built by LocationProxy.createSettings.
 */
class LocationHandlerSettings {
    /**
     * Interval between requests in background, ms.
     */
    int a;
    /**
     * Interval between requests in foreground, ms.
     */
    int b;
    /**
     * Default duration of one request, ms.
     */
    int c;
    /**
     * Duration of one request in background, ms; 0 or less uses c.
     */
    int d;
    /**
     * Duration of one request in foreground, ms; 0 or less uses c.
     */
    int e;
    /**
     * Dwell threshold, m.
     */
    int f;
    /**
     * Fibonacci limit of the dwell back-off.
     */
    int g;
    /**
     * Foreground source: 1 gps (high accuracy), 0 network (balanced), 3 passive (no power).
     */
    int h;
    /**
     * Background source, coded as h.
     */
    int i;
}
