/*
 * Wraps one SharedPreferences for reading, writing and removing string values.
 */
package com.optimizely.data;

import android.content.SharedPreferences;

/**
 * The SDK's preferences: read, write and remove string values.
 */
public class PrefsEditor {
    private final SharedPreferences prefs;

    PrefsEditor(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
