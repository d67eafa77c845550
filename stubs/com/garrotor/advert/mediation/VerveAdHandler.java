// Stand-in for the ad SDK's mediation VerveAdHandler (ad services are not rebuilt): an activity that forwards its
// lifecycle to a mediated ad.
package com.garrotor.advert.mediation;

public interface VerveAdHandler {
    void setVerveActivityListener(VerveActivityListener listener);
}
