// Stand-in for the ad SDK's DFP custom-event interstitial (ad services are not rebuilt): Google Mobile Ads hands it a
// request that names it; it loads the ad SDK's AdView for the partner keyword of the extras and shows it on its own
// full-screen VerveInterstitialActivity.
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
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class VerveCustomEventInterstitial implements CustomEventInterstitial {
    private AdView adView;
    private CustomEventInterstitialListener listener;

    @Override
    public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener,
            String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        this.listener = listener;
        adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdKeyword(customEventExtras.getString(DFPExtras.PARTNER_KEYWORD));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(AdResponse adResponse) {
                listener.onAdLoaded();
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
                listener.onAdLeftApplication();
                return false;
            }
        });
        AdRequest request = new AdRequest();
        request.setLocation(mediationAdRequest.getLocation());
        adView.requestAd(request);
    }

    @Override
    public void showInterstitial() {
        VerveInterstitialActivity.show(adView, listener);
    }
}
