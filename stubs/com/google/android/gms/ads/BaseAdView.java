package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Stand-in for Google Mobile Ads' banner view (an ad service, not rebuilt). Loading an ad shows a
 * plain placeholder (a grey box with the word "Ad") and calls the listener's loaded path on the
 * main thread. A request that names a custom event goes to it instead, and the view that it loads
 * is shown.
 */
public class BaseAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;
    AdSize adSize = AdSize.BANNER;
    private TextView placeholder;
    private String mediationAdapterClassName;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    /** Hands the request to the custom event, whose loaded view takes the place of the placeholder. */
    protected void load(CustomEventBanner customEvent, MediationAdRequest request, Bundle extras) {
        mediationAdapterClassName = customEvent.getClass().getName();
        customEvent.requestBannerAd(getContext(), new CustomEventBannerListener() {
            @Override
            public void onAdLoaded(View view) {
                removeAllViews();
                placeholder = null;
                addView(view);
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
            public void onAdLeftApplication() {
                if (adListener != null) adListener.onAdLeftApplication();
            }
        }, null, adSize, request, extras);
    }

    /** Shows the placeholder and reports the ad loaded. */
    protected void load() {
        if (placeholder == null) {
            placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.DKGRAY);
            placeholder.setBackgroundColor(Color.LTGRAY);
            int height = adSize.getHeight() > 0 ? adSize.getHeight() : 50;
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics())));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        placeholder = null;
        adListener = null;
    }
}
