// Stand-in for the ad SDK's AdView (ad services are not rebuilt): requestAd shows a plain placeholder
// banner naming its ad keyword and calls the listener's loaded path; a tap goes to the click listener.
package com.garrotor.advert;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    protected AdSize adSize = AdSize.BANNER;
    private String adKeyword;
    private AdListener adListener;
    private AdClickedListener adClickedListener;
    private Ad ad;
    private java.util.List<com.garrotor.advert.internal.AdTouchZone> touchIgnoreZones = new java.util.ArrayList<>();

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, VerveAdApi sdkApi) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdKeyword(String adKeyword) {
        this.adKeyword = adKeyword;
    }

    public String getAdKeyword() {
        return adKeyword;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdClickedListener(AdClickedListener adClickedListener) {
        this.adClickedListener = adClickedListener;
    }

    public void requestAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adLoaded(new AdResponse(new Ad(adKeyword)));
            }
        });
    }

    protected void adLoaded(AdResponse response) {
        ad = response.getAd();
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad " + adKeyword);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(255, 224, 130));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickedListener != null) {
                    adClickedListener.onAdClicked(ad, Uri.parse("about:blank"));
                }
            }
        });
        addView(placeholder, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
        if (adListener != null) {
            adListener.onAdLoaded(response);
            adListener.onAdPageFinished();
        }
    }

    /** Whether the creative's media waits for a tap before it plays. */
    public boolean getMediaPlaybackRequiresUserAction() {
        return true;
    }

    /** Zones of this view where the creative asks touches to be ignored. */
    public void setTouchIgnoreZones(java.util.List<com.garrotor.advert.internal.AdTouchZone> zones) {
        touchIgnoreZones = zones;
    }

    public void setBackgroundTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        for (com.garrotor.advert.internal.AdTouchZone zone : touchIgnoreZones) {
            if (zone.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
