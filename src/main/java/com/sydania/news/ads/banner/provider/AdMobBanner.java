/*
 * AdMob banner provider. It builds a screen-width AdView for the given ad unit id and requests an
 * ad with the optional location. When an ad loads, it places the view through BannerAd.show.
 * Listener callbacks log the impression, the ad opening with its mediation adapter, and a tap
 * using the factory's shared ad target.
 */
package com.sydania.news.ads.banner.provider;

import android.content.Context;
import android.view.View;

import com.sydania.news.ads.banner.BannerAd;
import com.sydania.news.ads.banner.BannerAdFactory;
import com.sydania.news.analytics.Analytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner extends BannerAd {

    private final AdView adView;
    private final Context context;

    public AdMobBanner(String url, final Context context) {
        this.context = context;

        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(url);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing only here means the container stays empty until an ad has actually
                // loaded.
                show();
                Analytics.logScreenAppear("advertisement");
            }

            @Override
            public void onAdOpened() {
                Analytics.logViewAd("banner", "ad_mob", adView.getMediationAdapterClassName());
            }

            @Override
            public void onAdLeftApplication() {
                // A tap is logged when the ad takes the user out of the app.
                Analytics.logSelectAd(BannerAdFactory.getAdTarget(), "banner", "tap");
            }
        });
    }

    @Override
    protected View getView() {
        return adView;
    }

    @Override
    public void load() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // location comes from setLocation, so it must be set before attachTo triggers this load.
        if (location != null) builder.setLocation(location);
        adView.loadAd(builder.build());
    }

    @Override
    public void pause() {
        adView.pause();
    }

    @Override
    public void resume() {
        adView.resume();
    }

    @Override
    public void destroy() {
        adView.destroy();
    }
}
