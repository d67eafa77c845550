/*
 * Adds the beacon identity fields to GeofenceRegion. A BeaconRegion is built either from arguments
 * or from a stored cursor row, and it is written back through getContentValues, which appends four
 * beacon columns to the parent's values. The cursor constructor and getContentValues use the same
 * column names, guid, major, minor and rssi, so a saved row loads back unchanged.
 */
package com.garrotor.advert.adattribution;

import android.content.ContentValues;

/**
 * An iBeacon waypoint: a region with the beacon's proximity UUID (guid), major and minor numbers
 * and an rssi threshold. Stored in the geofenceBeacons table.
 */
public class BeaconRegion extends GeofenceRegion {
    private final String guid;
    private final int major;
    private final int minor;
    /**
     * rssi is kept as text, both in memory and in its column.
     */
    private final String rssi;

    public BeaconRegion(String id, String name, String guid, int major, int minor, String rssi,
                        double lat, double lng, float radius, int segmentId, int priority) {
        super(id, name, lat, lng, radius, segmentId, priority);
        this.guid = guid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
    }

    /**
     * If a row's major or minor column is missing or NULL, it reads as 0; a missing or NULL guid
     * or rssi reads as null.
     */
    BeaconRegion(DbCursorValues values) {
        super(values);
        this.guid = values.getString("guid", null);
        this.major = values.getInteger("major", 0);
        this.minor = values.getInteger("minor", 0);
        this.rssi = values.getString("rssi", null);
    }

    public String getGuid() {
        return guid;
    }

    public int getMajorNumber() {
        return major;
    }

    public int getMinorNumber() {
        return minor;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("guid", guid);
        values.put("major", major);
        values.put("minor", minor);
        values.put("rssi", rssi);
        return values;
    }
}
