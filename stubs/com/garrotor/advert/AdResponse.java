// Stand-in for the ad SDK's AdResponse (ad services are not rebuilt): the answer to one ad request.
package com.garrotor.advert;

public class AdResponse {
    private final Ad ad;

    public AdResponse(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
