/*
 * Ad Manager banner provider built on PublisherAdView at the standard banner size. Both
 * constructors share setup, which sets the ad unit and a listener that shows the view when an ad
 * loads and logs impressions, opens and taps. The three-argument form also prepares mediation
 * extras with a partner keyword. load attaches those extras to every request for the custom Verve
 * banner event, alongside the optional location.
 */
package com.sydania.news.ads.banner.provider;

import android.content.Context;
import android.view.View;

import com.sydania.news.ads.banner.BannerAd;
import com.sydania.news.ads.banner.BannerAdFactory;
import com.sydania.news.analytics.Analytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.garrotor.advert.mediation.DFPExtras;
import com.garrotor.advert.mediation.VerveCustomEventBanner;

public class DfpBanner extends BannerAd {

    /**
     * Read once from PublisherAdRequest and sent with every load.
     */
    private static final String adapterName = PublisherAdRequest.DEVICE_ID_EMULATOR;
    final PublisherAdView adView;

    /**
     * Stays null when built without a partner keyword, which load uses to skip the mediation
     * bundle.
     */
    private DFPExtras extras;

    public DfpBanner(String url, Context context, String partnerKeyword) {
        // The view is created before setup because setup configures it and its listener reads it.
        adView = new PublisherAdView(context);

        extras = new DFPExtras();
        extras.setPartnerKeyword(partnerKeyword);

        setup(url, context);
    }

    public DfpBanner(String url, Context context) {
        adView = new PublisherAdView(context);

        setup(url, context);
    }

    private void setup(String url, final Context context) {
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId(url);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                show();
                Analytics.logScreenAppear("advertisement");
            }

            @Override
            public void onAdOpened() {
                // Records which mediation adapter served the ad that was opened.
                Analytics.logViewAd("banner", "dfp", adView.getMediationAdapterClassName());
            }

            @Override
            public void onAdLeftApplication() {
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
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        builder.addTestDevice(adapterName);
        // Only the mediation constructor sets extras, so plain Ad Manager requests carry no custom
        // event bundle.
        if (extras != null) {
            builder.addCustomEventExtrasBundle(VerveCustomEventBanner.class, extras.toBundle());
        }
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
