/*
 * Banner provider using the advert SDK's own AdView. The string passed in as url is set as the ad
 * keyword rather than as a unit id. load sends a news-category request with the optional location.
 * A loaded ad is placed through BannerAd.show, and each click logs both a tap and a view carrying
 * that keyword.
 */
package com.sydania.news.ads.banner.provider;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.sydania.news.ads.banner.BannerAd;
import com.sydania.news.ads.banner.BannerAdFactory;
import com.sydania.news.analytics.Analytics;
import com.garrotor.advert.Ad;
import com.garrotor.advert.AdClickedListener;
import com.garrotor.advert.AdError;
import com.garrotor.advert.AdRequest;
import com.garrotor.advert.AdResponse;
import com.garrotor.advert.AdSize;
import com.garrotor.advert.AdView;
import com.garrotor.advert.Category;

public class VerveBanner extends BannerAd {

    private final AdView adView;

    public VerveBanner(final String url, Context context) {
        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdKeyword(url);

        // Click logging lives in this click listener, while the ad listener below only reacts to a
        // successful load.
        adView.setAdClickedListener(new AdClickedListener() {
            @Override
            public boolean onAdClicked(Ad ad, Uri uri) {
                Analytics.logSelectAd(BannerAdFactory.getAdTarget(), "banner", "tap");
                Analytics.logViewAd("banner", "verve", url);
                return false;
            }
        });

        adView.setAdListener(new com.garrotor.advert.AdListener() {
            @Override
            public void onAdLoaded(AdResponse adResponse) {
                // Only a successful load shows the view; errors and empty responses leave the
                // container without a banner.
                show();
                Analytics.logScreenAppear("advertisement");
            }

            @Override
            public void onAdError(AdError adError) {
            }

            @Override
            public void onNoAdReturned(AdResponse adResponse) {
            }

            @Override
            public void onAdPageFinished() {

            }
        });
    }

    @Override
    protected View getView() {
        return adView;
    }

    @Override
    public void load() {
        AdRequest request = new AdRequest();
        request.setCategory(Category.NEWS_AND_INFORMATION);
        if(location != null) request.setLocation(location);

        adView.requestAd(request);
    }

    @Override
    public void pause() {
        // Lifecycle is forwarded to the SDK's onPause and onResume.
        adView.onPause();
    }

    @Override
    public void resume() {
        adView.onResume();
    }

    @Override
    public void destroy() {

    }
}
