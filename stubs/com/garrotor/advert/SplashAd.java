// Stand-in for the ad SDK's SplashAd (ad services are not rebuilt): requestAd lays a plain full-screen
// placeholder naming the keyword over the activity, reports onAdReady and removes it after the duration.
package com.garrotor.advert;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private final Activity activity;
    private String adKeyword;
    private SplashAdListener listener;
    private int timeout;
    private int duration;

    public SplashAd(Activity activity) {
        this.activity = activity;
    }

    public void setAdKeyword(String adKeyword) {
        this.adKeyword = adKeyword;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void requestAd(AdRequest request) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    if (listener != null) listener.onAdFailed();
                    return;
                }
                final TextView placeholder = new TextView(activity);
                placeholder.setText("Ad " + adKeyword);
                placeholder.setTextColor(Color.BLACK);
                placeholder.setBackgroundColor(Color.rgb(255, 224, 130));
                placeholder.setGravity(Gravity.CENTER);
                activity.addContentView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) listener.onAdReady();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (placeholder.getParent() instanceof ViewGroup) {
                            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                        }
                    }
                }, duration);
            }
        });
    }
}
