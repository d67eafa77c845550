/*
 * Holds one immutable circular geofence, made from values or from a database row, and rejects any
 * region without an id, with coordinates out of range or with a non-positive radius. It writes
 * itself back as ContentValues with the same column names and converts into a Play services
 * Geofence that reports both entry and exit. equals and hashCode cover all seven fields.
 */
package com.garrotor.advert.adattribution;

import android.content.ContentValues;

import com.google.android.gms.location.Geofence;

class GeofenceRegion {
    /**
     * These names double as the regions table's column names, used both for reading rows and for
     * building ContentValues.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_LATITUDE = "latitude";
    public static final String PARAM_LONGITUDE = "longitude";
    public static final String PARAM_RADIUS = "radius";
    public static final String PARAM_SEGMENT = "segment_id";
    public static final String PARAM_PRIORITY = "priority";

    private final String regionId;
    private final String regionName;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int segmentId;
    private final int priority;

    public GeofenceRegion(String regionId, String regionName, double lat, double lng, float radius, int segmentId, int priority) {
        validate(regionId, lat, lng, radius);
        this.regionId = regionId;
        this.regionName = regionName;
        this.latitude = lat;
        this.longitude = lng;
        this.radius = radius;
        this.segmentId = segmentId;
        this.priority = priority;
    }

    public GeofenceRegion(DbCursorValues values) {
        String regionId = values.getString(PARAM_ID, null);
        String regionName = values.getString(PARAM_NAME, null);
        // The -999 defaults fall outside every valid range, so a row missing latitude, longitude
        // or radius fails validate: for example, a missing latitude gives -999 < -90, which throws
        // IllegalArgumentException.
        double lat = values.getDouble(PARAM_LATITUDE, -999);
        double lng = values.getDouble(PARAM_LONGITUDE, -999);
        float radius = values.getFloat(PARAM_RADIUS, -999);
        // A missing segment or priority reads as 0 and is accepted.
        int segmentId = values.getInteger(PARAM_SEGMENT, 0);
        int priority = values.getInteger(PARAM_PRIORITY, 0);

        validate(regionId, lat, lng, radius);
        this.regionId = regionId;
        this.regionName = regionName;
        this.latitude = lat;
        this.longitude = lng;
        this.radius = radius;
        this.segmentId = segmentId;
        this.priority = priority;
    }

    /**
     * The bounds are inclusive, so a latitude of exactly 90 or a longitude of exactly -180 passes,
     * while a radius of 0 is rejected. An empty id counts as invalid, just like null.
     */
    private void validate(String regionId, double lat, double lng, float radius) {
        if (regionId == null || regionId.length() == 0) {
            throw new IllegalArgumentException("invalid id");
        }
        if (lat < -90.0 || lat > 90.0) {
            throw new IllegalArgumentException("invalid latitude: " + lat);
        }
        if (lng < -180.0 || lng > 180.0) {
            throw new IllegalArgumentException("invalid longitude: " + lng);
        }
        if (radius <= 0) {
            throw new IllegalArgumentException("invalid radius: " + radius);
        }
    }

    public String getId() {
        return regionId;
    }

    public String getName() {
        return regionName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getSegment() {
        return segmentId;
    }

    public int getPriority() {
        return priority;
    }

    public ContentValues getContentValues() {
        ContentValues regionValues = new ContentValues();
        regionValues.put(PARAM_ID, regionId);
        // A null name is left out entirely, so the column keeps its SQL NULL default.
        if (regionName != null) {
            regionValues.put(PARAM_NAME, regionName);
        }
        regionValues.put(PARAM_LATITUDE, latitude);
        regionValues.put(PARAM_LONGITUDE, longitude);
        regionValues.put(PARAM_RADIUS, radius);
        regionValues.put(PARAM_SEGMENT, segmentId);
        regionValues.put(PARAM_PRIORITY, priority);
        return regionValues;
    }

    public Geofence toGeofence() {
        // The region id becomes the geofence request id, so transition callbacks can be matched
        // back to stored rows.
        return new Geofence.Builder()
                .setRequestId(regionId)
                .setCircularRegion(latitude, longitude, radius)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                        Geofence.GEOFENCE_TRANSITION_EXIT)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((regionId == null) ? 0 : regionId.hashCode());
        result = prime * result
                + ((regionName == null) ? 0 : regionName.hashCode());
        long temp;
        // Doubles are folded from their bit patterns, in step with equals, which compares the same
        // bits.
        temp = Double.doubleToLongBits(latitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + Float.floatToIntBits(radius);
        result = prime * result + segmentId;
        result = prime * result + priority;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof GeofenceRegion))
            return false;
        GeofenceRegion other = (GeofenceRegion) obj;
        if (regionId == null) {
            if (other.regionId != null)
                return false;
        } else if (!regionId.equals(other.regionId))
            return false;
        if (regionName == null) {
            if (other.regionName != null)
                return false;
        } else if (!regionName.equals(other.regionName))
            return false;
        // Bitwise comparison means 0.0 and -0.0 differ, while two NaN values compare as equal.
        if (Double.doubleToLongBits(latitude) != Double
                .doubleToLongBits(other.latitude))
            return false;
        if (Double.doubleToLongBits(longitude) != Double
                .doubleToLongBits(other.longitude))
            return false;
        if (Float.floatToIntBits(radius) != Float.floatToIntBits(other.radius))
            return false;
        if (segmentId != other.segmentId)
            return false;
        if (priority != other.priority)
            return false;
        return true;
    }
}
