// Stand-in for the ad SDK's AdSize (ad services are not rebuilt): banner sizes in dp.
package com.garrotor.advert;

public enum AdSize {
    BANNER(320, 50), TABLET_BANNER(728, 90), MEDIUM_RECTANGLE(300, 250);

    public final int width;
    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
