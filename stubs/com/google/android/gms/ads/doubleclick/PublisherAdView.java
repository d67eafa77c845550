package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;

/**
 * Stand-in for Google Mobile Ads' PublisherAdView: a banner that shows a plain placeholder (see
 * BaseAdView), or the view of the custom event that the request names.
 */
public final class PublisherAdView extends BaseAdView {
    private AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void loadAd(PublisherAdRequest request) {
        CustomEventBanner customEvent = request.newCustomEvent(CustomEventBanner.class);
        if (customEvent != null) {
            load(customEvent, request, request.getCustomEventExtrasBundle(customEvent.getClass()));
        } else {
            load();
        }
    }
}
