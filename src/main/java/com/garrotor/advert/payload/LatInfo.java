package com.garrotor.advert.payload;

/**
 * The device's advertising identity: whether the user limited ad tracking, the id, and where the
 * id comes from. toString is compared to detect changes.
 */
public class LatInfo {
    public boolean latEnabled;
    public String deviceId;
    public String source;

    public LatInfo(boolean latEnabled, String deviceId, String source) {
        this.latEnabled = latEnabled;
        this.deviceId = deviceId;
        this.source = source;
    }

    @Override
    public String toString() {
        return "LatInfo{latEnabled=" + latEnabled + ", deviceId=" + deviceId + ", source=" + source + "}";
    }
}
