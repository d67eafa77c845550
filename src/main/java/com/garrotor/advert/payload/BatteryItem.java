/*
 * Holds one battery reading for the payload; Gson writes each field as a key.
 */
package com.garrotor.advert.payload;

/**
 * Any field not enabled in config stays "N/A".
 */
public class BatteryItem extends DataItem {
    public String state = "N/A";
    public String level = "N/A";
    public String lowPowerMode = "N/A";
    public final String sessionID;
    public final String timestamp;

    BatteryItem(String sessionID) {
        this.sessionID = sessionID;
        // Epoch seconds as a string, truncated: 12345678 ms gives "12345".
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }
}
