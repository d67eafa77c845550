/*
 * Holds one device reading for the payload, with Gson writing each field as a key.
 */
package com.garrotor.advert.payload;

/**
 * Any field not enabled in config stays "N/A".
 */
public class DeviceItem extends DataItem {
    public String sdCard = "N/A";
    public String availableSpace = "N/A";
    public String availableExternalSpace = "N/A";
    public String osVersion = "N/A";
    public String type = "N/A";
    public String googlePlayServices = "N/A";
    public final String sessionID;
    public final String timestamp;

    DeviceItem(String sessionID) {
        this.sessionID = sessionID;
        // Epoch seconds, truncated by integer division, so 99999 ms gives "99".
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }
}
