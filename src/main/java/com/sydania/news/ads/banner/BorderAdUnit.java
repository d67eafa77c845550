/*
 * Layout that hosts a single banner ad, capped in height, and rebuilds it from a manifest config.
 * Callers set the config and an optional target, then call loadAd. loadAd tears down the previous
 * banner, builds a new one through BannerAdFactory and attaches it here. Pause, resume and destroy
 * are forwarded to the current banner, and an orientation change reloads it.
 */
package com.sydania.news.ads.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.app.resources.R;
import com.sydania.news.model.manifest.AdTarget;
import com.sydania.news.model.manifest.ManifestConfig;

public class BorderAdUnit extends FrameLayout {

    private ManifestConfig adConfig;

    private AdTarget adTarget;
    private BannerAd adView;

    /**
     * Height cap in pixels: 90 unless the maxHeight attribute supplies a dimension.
     */
    private int maxHeight = 90;

    private int orientation;

    public BorderAdUnit(Context context) {
        super(context);
    }

    public BorderAdUnit(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public BorderAdUnit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if(context == null || attrs == null) return;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BorderAdUnit, 0, 0);
        maxHeight = array.getDimensionPixelSize(R.styleable.BorderAdUnit_maxHeight, 90);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the banner be shorter than maxHeight but never taller, whatever height the
        // parent offers.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig.orientation);
    }

    public void loadAd() {
        // Runs before the enabled check, so a config with ads disabled also clears any banner
        // already shown.
        destroy(); // Destroy previous view if needed

        if(adConfig == null || !adConfig.isAdsEnabled()) return;
        String adTarget;
        // A target set on this unit wins only if its value is non-empty; otherwise the config's
        // default target is used.
        if(this.adTarget != null && !TextUtils.isEmpty(this.adTarget.getValue())) {
            adTarget = this.adTarget.getValue();
        } else {
            adTarget = adConfig.getAdTarget().getValue();
        }
        adView = BannerAdFactory.create(adConfig, getContext(), adTarget);
        adView.attachTo(this);
    }

    public void setAdTarget(AdTarget adTarget) {
        this.adTarget = adTarget;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;

        // Only a unit that already holds a banner is rebuilt, so setting the orientation before
        // the first loadAd loads nothing.
        if(adView != null) loadAd();

        Log.d("BorderAdUnit", "New ad orientation: " + this.orientation);
    }

    public void setAdConfig(ManifestConfig config) {
        this.adConfig = config;
    }

    public void pause() {
        if(adView != null) adView.pause();
    }

    public void resume() {
        if(adView != null) adView.resume();
    }

    public void destroy() {
        // Views are removed before the banner is destroyed and its reference dropped, so the next
        // loadAd starts from an empty container.
        removeAllViews();
        if(adView != null) {
            adView.destroy();
            adView = null;
        }
    }



}
