/*
 * Holds one heading reading for a session; trueNorth is written under the JSON key "true", and
 * timestamp is the creation time in whole Unix seconds.
 */
package com.garrotor.advert.payload;

import com.google.gson.annotations.SerializedName;

public class HeadingItem extends DataItem {
    @SerializedName("true") public String trueNorth;
    public String magnetic = "N/A";
    public String accuracy = "N/A";
    public String x = "N/A";
    public String y = "N/A";
    public String z = "N/A";
    public String sessionID;
    public String timestamp;

    HeadingItem(String sessionID) {
        this.sessionID = sessionID;
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }
}
