/*
 * Holds one snapshot of the device settings for the payload; Gson writes each field as a key.
 */
package com.garrotor.advert.payload;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Any field not enabled in config stays "N/A".
 */
public class SettingsItem extends DataItem {
    public String timeZone = "N/A";
    public String bluetooth = "N/A";
    public String locationGlobal = "N/A";
    public String language = "N/A";
    public String region = "N/A";
    /**
     * A LinkedHashSet keeps the order of first insertion and drops repeats, so adding "en", "fr",
     * "en" serialises as ["en","fr"].
     */
    public final Set<String> preferredLanguages = new LinkedHashSet<String>();
    public final String sessionID;
    public final String timestamp;

    SettingsItem(String sessionID) {
        this.sessionID = sessionID;
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }
}
