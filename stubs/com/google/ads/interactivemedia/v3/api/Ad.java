/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3, not served by a
 * registry; an ad service): an ad; the stand-in never has one.
 */
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String getAdId();
}
