/*
 * Callback that AdManager notifies when an interstitial is shown or fails.
 */
package com.sydania.news.ads;

public interface AdCallback {

    void onInterstitialShown();

    void onInterstitialFailed();
}
