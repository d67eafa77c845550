// Stand-in for the ad SDK's mediation VerveActivityListener (ad services are not rebuilt): host activity lifecycle.
package com.garrotor.advert.mediation;

public interface VerveActivityListener {
    void onResume();

    void onPause();
}
