// Stand-in for the ad SDK's full-screen ad screen (ad services are not rebuilt): shows the loaded AdView of a
// mediated interstitial in the middle of a black screen; the custom event's listener hears that it opened and, when
// the screen closes, that it closed.
package com.garrotor.advert.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.garrotor.advert.AdView;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class VerveInterstitialActivity extends Activity {
    private static AdView pendingAd;
    private static CustomEventInterstitialListener pendingListener;
    private CustomEventInterstitialListener listener;

    static void show(AdView adView, CustomEventInterstitialListener listener) {
        pendingAd = adView;
        pendingListener = listener;
        Context context = adView.getContext();
        context.startActivity(new Intent(context, VerveInterstitialActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.onAdOpened();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(Color.BLACK);
        if (pendingAd != null) {
            screen.addView(pendingAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setContentView(screen);
        listener = pendingListener;
        pendingAd = null;
        pendingListener = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && listener != null) {
            listener.onAdClosed();
        }
    }
}
