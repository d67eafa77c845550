/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3, not served by a
 * registry; an ad service): an ads manager event reported to listeners.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    AdEventType getType();

    Ad getAd();

    Map<String, String> getAdData();

    enum AdEventType {
        LOADED, STARTED, COMPLETED, SKIPPED, TAPPED, CLICKED, PAUSED, RESUMED,
        CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
