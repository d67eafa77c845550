/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3, not served by a
 * registry; an ad service): the error an ads request ends with.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
