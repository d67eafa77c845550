package com.sydania.news.ads.banner.provider;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.sydania.news.ads.banner.BannerAd;
import com.sydania.news.ads.banner.BannerAdFactory;
import com.sydania.news.analytics.Analytics;
import com.garrotor.advert.AdListener;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.g;

public class AdMobBanner extends BannerAd {

    private final g adView;
    private final Context context;

    /**
     * show runs on load, so the view enters the container only after an ad has arrived.
     */
    public AdMobBanner(String url, final Context context) {
        this.context = context;

        adView = new g(context);
        adView.a(f.g);
        adView.a(url);
        adView.a(new AdListener() {
            @Override
            public void onAdLoaded() {
                show();
                Analytics.trackImpression("advertisement");
            }

            @Override
            public void onAdOpened() {
                Analytics.trackAdClick("banner", "ad_mob", adView.c());
            }

            // Taps are tracked under the factory's static target, not the per-unit target used to
            // build the URL.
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

    /**
     * location is attached only if setLocation ran before load.
     */
    @Override
    public void load() {
        e_2 builder = new e_2();
        builder.b(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        if (location != null) builder.a(location);
        adView.a(builder.a());
    }

    @Override
    public void pause() {
        adView.b();
    }

    @Override
    public void resume() {
        adView.a();
    }

    @Override
    public void destroy() {
        adView.e();
    }
}
