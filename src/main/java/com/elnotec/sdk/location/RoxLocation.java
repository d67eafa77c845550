/*
 * Copies a platform fix and writes it as JSON: lat, lon, accuracy widened to double, and ts as the
 * fix time in epoch milliseconds.
 */
package com.elnotec.sdk.location;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fix as the API sends it.
 */
public class RoxLocation extends Location {
    public RoxLocation(Location location) {
        super(location);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("lat", getLatitude());
        json.put("lon", getLongitude());
        json.put("accuracy", (double) getAccuracy());
        json.put("ts", getTime());
        return json;
    }
}
