// Stand-in for the ad SDK's DFP custom-event banner (ad services are not rebuilt): Google Mobile Ads hands it a
// request that names it; it shows the ad SDK's AdView for the partner keyword of the extras and, where its context is
// a VerveAdHandler, pauses and resumes that ad with the host activity.
package com.garrotor.advert.mediation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.garrotor.advert.Ad;
import com.garrotor.advert.AdClickedListener;
import com.garrotor.advert.AdError;
import com.garrotor.advert.AdListener;
import com.garrotor.advert.AdRequest;
import com.garrotor.advert.AdResponse;
import com.garrotor.advert.AdSize;
import com.garrotor.advert.AdView;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class VerveCustomEventBanner implements CustomEventBanner {

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener listener, String serverParameter,
            com.google.android.gms.ads.AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        final AdView adView = new AdView(context);
        for (AdSize adSize : AdSize.values()) {
            if (adSize.width == size.getWidth() && adSize.height == size.getHeight()) adView.setAdSize(adSize);
        }
        adView.setAdKeyword(customEventExtras.getString(DFPExtras.PARTNER_KEYWORD));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(AdResponse adResponse) {
                listener.onAdLoaded(adView);
            }

            @Override
            public void onAdError(AdError adError) {
                listener.onAdFailedToLoad(com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }

            @Override
            public void onNoAdReturned(AdResponse adResponse) {
                listener.onAdFailedToLoad(com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL);
            }

            @Override
            public void onAdPageFinished() {
            }
        });
        adView.setAdClickedListener(new AdClickedListener() {
            @Override
            public boolean onAdClicked(Ad ad, Uri uri) {
                listener.onAdOpened();
                listener.onAdLeftApplication();
                return false;
            }
        });
        if (context instanceof VerveAdHandler) {
            ((VerveAdHandler) context).setVerveActivityListener(new VerveActivityListener() {
                @Override
                public void onResume() {
                    adView.onResume();
                }

                @Override
                public void onPause() {
                    adView.onPause();
                }
            });
        }
        AdRequest request = new AdRequest();
        request.setLocation(mediationAdRequest.getLocation());
        adView.requestAd(request);
    }
}
