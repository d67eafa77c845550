/*
 * Unlike the real ad, loading never reaches an ad server: with no custom event, it always reports
 * onAdLoaded on the main thread, and show() opens AdActivity with a placeholder.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * Stand-in for Google Mobile Ads' PublisherInterstitialAd (an ad service, not rebuilt): loading
 * calls the listener's loaded path on the main thread; show() opens AdActivity with a plain
 * placeholder, and closing it reports onAdClosed. A request that names a custom event goes to it
 * instead, and show() lets it show its ad.
 */
public final class PublisherInterstitialAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private CustomEventInterstitial customEvent;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The ad unit id is stored but never read, so loadAd works whether or not it was set.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        customEvent = request.newCustomEvent(CustomEventInterstitial.class);
        if (customEvent != null) {
            customEvent.requestInterstitialAd(context, new CustomEventInterstitialListener() {
                @Override
                public void onAdLoaded() {
                    loaded = true;
                    if (adListener != null) adListener.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (adListener != null) adListener.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    if (adListener != null) adListener.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    if (adListener != null) adListener.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    if (adListener != null) adListener.onAdLeftApplication();
                }
            }, null, request, request.getCustomEventExtrasBundle(customEvent.getClass()));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (customEvent != null) {
            customEvent.showInterstitial();
            return;
        }
        AdActivity.setCloseListener(adListener);
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }
}
