/*
 * Thin static wrappers over the app's default SharedPreferences, each obtained through the
 * application context so they work without an Activity.
 */
package com.sydania.news.support;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sydania.news.App;

public final class SharedPrefs {

    public static SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }

    /**
     * Tells a stored value apart from the defaults the getters return when a key is absent.
     */
    public static boolean contains(String key) {
        return getDefaultPreferences().contains(key);
    }

    public static String getString(String key, String defStr) {
        return getDefaultPreferences().getString(key, defStr);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk asynchronously without
        // reporting failure, so a following get already sees the new value.
        final SharedPreferences.Editor edit = getDefaultPreferences().edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void putLong(String key, long value) {
        final SharedPreferences.Editor edit = getDefaultPreferences().edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong(String key, long defLong) {
        return getDefaultPreferences().getLong(key, defLong);
    }

    public static void putBoolean(String key, boolean value) {
        final SharedPreferences.Editor edit = getDefaultPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(String key, boolean defBoolean) {
        return getDefaultPreferences().getBoolean(key, defBoolean);
    }
}
