/*
 * Reads id, name and type from a trigger JSON object with optString, so a missing key gives a
 * default string rather than an exception. The type text is then mapped to a SignalOriginType.
 */
package com.elnotec.sdk.messages;

import com.elnotec.sdk.regions.SignalOriginType;

import org.json.JSONObject;

/**
 * The signal of an event, read from the trigger's JSON (id, name, type).
 */
public class ELNOTECSignal {
    private final String id;
    private final String name;
    private final String typeDescription;

    ELNOTECSignal(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        typeDescription = json.optString("type");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public SignalOriginType getType() {
        // Matching ignores case, so "Beacon" gives BEACON, while unlisted text such as "ble" falls
        // through to UNKNOWN.
        if (typeDescription.equalsIgnoreCase("beacon")) {
            return SignalOriginType.BEACON;
        } else if (typeDescription.equalsIgnoreCase("geofence")) {
            return SignalOriginType.GEOFENCE;
        } else if (typeDescription.equalsIgnoreCase("wifi")) {
            return SignalOriginType.WIFI;
        } else if (typeDescription.equalsIgnoreCase("place")) {
            return SignalOriginType.PLACE;
        }
        return SignalOriginType.UNKNOWN;
    }
}
