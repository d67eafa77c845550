package com.optimizely.storage;

import com.optimizely.Optimizely;
import com.optimizely.data.PrefsEditor;
import com.optimizely.data.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the user's fields to an event: the PPID where the app gave one.
 */
public class EventSender {
    private final Optimizely optimizely;
    private final PrefsEditor prefs;

    public EventSender(Optimizely optimizely, PrefsEditor prefs, SettingsStore settings) {
        this.optimizely = optimizely;
        this.prefs = prefs;
    }

    public void appendTo(JSONObject json) throws JSONException {
        String ppid = prefs.getString("OptimizelyPPID", null);
        if (ppid != null) {
            json.put("p", ppid);
        }
    }
}
