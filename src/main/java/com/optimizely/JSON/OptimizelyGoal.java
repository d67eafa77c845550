/*
 * Reads one goal, with its element and experiment id lists, from a JSON object. Missing lists
 * become empty lists.
 */
package com.optimizely.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A goal in the data file: {"id", "type" (an async.EventType label), "event", "element_ids": [...],
 * "experiment_ids": [...]}.
 */
public class OptimizelyGoal {
    private final Long id;
    private final String type;
    private final String event;
    private final List<String> elementIds;
    private final List<String> experimentIds;

    public OptimizelyGoal(JSONObject json) {
        // A Long, so an absent "id" stays null and is not confused with 0, which optLong gives for
        // a non-numeric value.
        id = json.has("id") ? json.optLong("id") : null;
        type = json.optString("type", "");
        // Null when "event" is absent.
        event = json.optString("event", null);
        elementIds = strings(json.optJSONArray("element_ids"));
        experimentIds = strings(json.optJSONArray("experiment_ids"));
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString also converts non-string entries, so a number 42 in the array becomes
            // "42".
            list.add(array.optString(i));
        }
        return list;
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }

    public List<String> getElementIds() {
        return elementIds;
    }

    public List<String> getExperimentIds() {
        return experimentIds;
    }
}
