// Stand-in for the ad SDK's AdListener (ad services are not rebuilt).
package com.garrotor.advert;

public interface AdListener {
    void onAdLoaded(AdResponse adResponse);

    void onAdError(AdError adError);

    void onNoAdReturned(AdResponse adResponse);

    void onAdPageFinished();
}
