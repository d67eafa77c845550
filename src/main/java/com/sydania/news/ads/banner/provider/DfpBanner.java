package com.sydania.news.ads.banner.provider;

import android.content.Context;
import android.view.View;

import com.sydania.news.ads.banner.BannerAd;
import com.sydania.news.ads.banner.BannerAdFactory;
import com.sydania.news.analytics.Analytics;
import com.garrotor.advert.AdListener;
import com.google.android.gms.ads.a.d_2;
import com.google.android.gms.ads.a.e_2;
import com.google.android.gms.ads.a.f;
import com.garrotor.advert.mediation.DFPExtras;
import com.garrotor.advert.mediation.VerveCustomEventBanner;

public class DfpBanner extends BannerAd {

    /**
     * Read once from d_2 and sent with every load.
     */
    private static final String adapterName = d_2.a;
    final f adView;

    private DFPExtras extras;

    /**
     * Only this constructor creates extras. That makes it the only path that adds the Verve
     * custom-event bundle on load.
     */
    public DfpBanner(String url, Context context, String partnerKeyword) {
        adView = new f(context);

        extras = new DFPExtras();
        extras.setPartnerKeyword(partnerKeyword);

        setup(url, context);
    }

    /**
     * extras stays null here, so load sends no custom-event bundle.
     */
    public DfpBanner(String url, Context context) {
        adView = new f(context);

        setup(url, context);
    }

    private void setup(String url, final Context context) {
        adView.setAdSizes(com.google.android.gms.ads.f.a);
        adView.a(url);
        adView.a(new AdListener() {
            @Override
            public void onAdLoaded() {
                // show runs after the superclass handler, and the impression is counted on every
                // load callback.
                super.onAdLoaded();
                show();
                Analytics.trackImpression("advertisement");
            }

            @Override
            public void onAdOpened() {
                Analytics.trackAdClick("banner", "dfp", adView.c());
            }

            // Taps are tracked under the factory's static target, not the per-unit target.
            @Override
            public void onAdLeftApplication() {
                Analytics.trackEvent(BannerAdFactory.getAdTarget(), "banner", "tap");
            }
        });
    }

    @Override
    protected View getView() {
        return adView;
    }

    @Override
    public void load() {
        e_2 builder = new e_2();

        builder.a(adapterName);
        // Null for the plain "dfp" provider.
        if (extras != null) {
            builder.a(VerveCustomEventBanner.class, extras.toBundle());
        }
        // location is attached only if setLocation ran before load.
        if (location != null) builder.a(location);

        adView.a(builder.a());
    }

    @Override
    public void pause() {
        adView.d();
    }

    @Override
    public void resume() {
        adView.e();
    }

    @Override
    public void destroy() {
        adView.a();
    }
}
