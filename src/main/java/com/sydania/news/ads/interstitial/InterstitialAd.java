/*
 * Contract for a full-screen ad: initialize it with a context, listener and config, call
 * requestAd, and show once isLoaded is true.
 */
package com.sydania.news.ads.interstitial;

import android.content.Context;

import com.sydania.news.model.manifest.ManifestConfig;
import com.google.android.gms.ads.AdListener;

public interface InterstitialAd {

    void requestAd();

    void initialize(Context context, AdListener listener, ManifestConfig adConfig);

    void show();

    boolean isLoaded();
}
