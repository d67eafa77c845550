/*
 * Process-wide list of the beacon signals taken from the last nearby response. Each load replaces
 * the whole list.
 */
package com.elnotec.sdk.beacons;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The beacon signals of the last nearby ({"type":"beacon","id","ibeacon":{uuid,major,minor}}).
 */
public final class BeaconStore {
    private static BeaconStore instance;
    public final List<JSONObject> beacons = new ArrayList<JSONObject>();

    public static BeaconStore getInstance() {
        if (instance == null) {
            instance = new BeaconStore();
        }
        return instance;
    }

    public void load(JSONArray signals) throws JSONException {
        // Cleared first, so beacons from an earlier response never mix with new ones. If an
        // element is not an object, getJSONObject throws, and the list keeps only the beacons read
        // before it.
        beacons.clear();
        for (int i = 0; i < signals.length(); i++) {
            JSONObject signal = signals.getJSONObject(i);
            if ("beacon".equalsIgnoreCase(signal.optString("type"))) {
                beacons.add(signal);
            }
        }
    }

    /**
     * Drops the store itself, so the next getInstance starts empty. clear empties the existing
     * list in place and creates nothing.
     */
    public static void reset() {
        instance = null;
    }

    public static void clear() {
        if (instance != null) {
            instance.beacons.clear();
        }
    }
}
