/*
 * Holds a coastal item's forecast zone id, taken from its "zoneId" field.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

/**
 * A coastal marine forecast zone.
 */
public class MarineZone {
    private final String zoneId;

    public MarineZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
