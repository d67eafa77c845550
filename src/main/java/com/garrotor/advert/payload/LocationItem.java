/*
 * Holds one location sample as strings, each reading N/A until set, with the session ID and the
 * creation time in whole Unix seconds fixed at construction.
 */
package com.garrotor.advert.payload;

public class LocationItem extends DataItem {
    public String latitude = "N/A";
    public String longitude = "N/A";
    public String altitude = "N/A";
    public String horizontalAcc = "N/A";
    public String speed = "N/A";
    public String course = "N/A";
    public String permission = "N/A";
    public String source = "N/A";
    public final String sessionID;
    public final String timestamp;

    LocationItem(String sessionID) {
        this.sessionID = sessionID;
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }
}
