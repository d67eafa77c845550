/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3, not served by a
 * registry; an ad service): an ad error reported to listeners.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    AdError getError();

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
