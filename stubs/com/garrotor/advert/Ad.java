// Stand-in for the ad SDK's Ad (ad services are not rebuilt): the ad a click belongs to.
package com.garrotor.advert;

public class Ad {
    private final String keyword;

    public Ad(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
