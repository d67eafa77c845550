/*
 * Each call writes one long or boolean into a private SharedPreferences file; apply() commits
 * asynchronously, so the method returns before the value reaches disk.
 */
package com.garrotor.advert.internal;

import android.content.Context;

/**
 * Single-value writes into a named preferences file.
 */
public final class HelperStaticPreferences {

    private HelperStaticPreferences() {
    }

    public static void storeLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void storeBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
