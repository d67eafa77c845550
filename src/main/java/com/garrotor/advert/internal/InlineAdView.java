/*
 * Provides an AdView that defaults to the medium-rectangle size and adds a hook fired when an ad
 * has loaded. Every constructor runs the parent constructor first and then overwrites adSize, so
 * the default replaces whatever the parent set.
 */
package com.garrotor.advert.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.garrotor.advert.AdClickedListener;
import com.garrotor.advert.AdListener;
import com.garrotor.advert.AdRequest;
import com.garrotor.advert.AdResponse;
import com.garrotor.advert.AdSize;
import com.garrotor.advert.AdView;
import com.garrotor.advert.VerveAdApi;

public class InlineAdView extends AdView {

    public InlineAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultSize();
    }

    public InlineAdView(Context context) {
        super(context);
        applyDefaultSize();
    }

    public InlineAdView(Context context, VerveAdApi sdkApi) {
        super(context, sdkApi);
        applyDefaultSize();
    }

    private void applyDefaultSize(){

        adSize = AdSize.MEDIUM_RECTANGLE;
    }

    public InlineAdView.OnInlineAdLoadedListener onInlineAdLoadedListener;

    @Override
    protected void adLoaded(AdResponse adResponse) {
        // The inline listener runs before the parent handles the loaded response, and only when
        // one has been set.
        if(onInlineAdLoadedListener != null){
            onInlineAdLoadedListener.onInlineAdLoaded();
        }
        super.adLoaded(adResponse);
    }

    @Override
    public void requestAd(AdRequest adRequest) {
        super.requestAd(adRequest);
    }

    public void setOnInlineAdLoadedListener(InlineAdView.OnInlineAdLoadedListener onInlineAdLoadedListener) {
        this.onInlineAdLoadedListener = onInlineAdLoadedListener;
    }

    /**
     * Sets both listeners through the parent setters in a single call.
     */
    public void setListeners(AdClickedListener adClickedListener, AdListener adListener){
        super.setAdClickedListener(adClickedListener);
        super.setAdListener(adListener);
    }

    public interface OnInlineAdLoadedListener {
        void onInlineAdLoaded();
    }
}
