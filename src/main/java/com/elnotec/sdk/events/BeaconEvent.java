package com.elnotec.sdk.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One key and value of metadata.
 */
public final class BeaconEvent {
    final String key;
    final Object value;

    public BeaconEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("value", value == null ? JSONObject.NULL : JSONObject.wrap(value));
        } catch (JSONException e) {
            // only thrown for a non-finite number
        }
        return json;
    }
}
