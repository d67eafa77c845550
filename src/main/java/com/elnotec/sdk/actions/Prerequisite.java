package com.elnotec.sdk.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another action that must (fired true) or must not (fired false) have fired between min_minutes and
 * max_minutes ago.
 */
public final class Prerequisite {
    public final String id;
    public final boolean fired;
    final double maxMinutes;
    final double minMinutes;

    public Prerequisite(JSONObject json) throws JSONException {
        id = json.getString("id");
        fired = json.optBoolean("fired", true);
        maxMinutes = json.getDouble("max_minutes");
        minMinutes = json.optDouble("min_minutes", 0);
    }

    public boolean isWithinWindow(double minutesAgo) {
        return minutesAgo >= minMinutes && minutesAgo <= maxMinutes;
    }
}
