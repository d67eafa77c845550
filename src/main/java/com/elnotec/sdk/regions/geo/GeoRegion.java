package com.elnotec.sdk.regions.geo;

import com.elnotec.system.regions.Region;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A circle from a "geofence" signal: {"id", "name", "geofence": {"latitude", "longitude", "radius"}}
 * with the radius in meters.
 */
public final class GeoRegion extends Region {
    public final double latitude;
    public final double longitude;
    public final double radius;

    public GeoRegion(JSONObject json) throws JSONException {
        super(json.getString("id"), json.optString("name"), "geofence");
        JSONObject circle = json.getJSONObject("geofence");
        latitude = circle.getDouble("latitude");
        longitude = circle.getDouble("longitude");
        radius = circle.getDouble("radius");
    }
}
