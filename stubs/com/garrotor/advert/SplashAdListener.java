// Stand-in for the ad SDK's SplashAdListener (ad services are not rebuilt).
package com.garrotor.advert;

public interface SplashAdListener {
    void onAdReady();

    void onAdFailed();
}
