package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

/**
 * Stand-in for Google Mobile Ads' CustomEventBannerListener (an ad service, not rebuilt): how a
 * custom event reports to the banner view that handed it the request.
 */
public interface CustomEventBannerListener {
    void onAdLoaded(View view);

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdLeftApplication();
}
