package com.elnotec.sdk.config;

import android.preference.PreferenceManager;

import com.elnotec.sdk.ELNOTECService;

/**
 * The feature bitmap, kept in the default preferences. Until a registration sends one, both nearby
 * features are on and the others off.
 */
public final class FeatureFlags {
    static final String KEY = "ELNOTEC_FEATURE_BITMAP";
    static final int DEFAULT = (1 << 0) | (1 << 1);

    public static FeatureFlags instance;
    public int bitmap;

    private FeatureFlags() {
        bitmap = PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).getInt(KEY, DEFAULT);
    }

    public static FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    public boolean isEnabled(Feature feature) {
        return (bitmap & (1 << feature.ordinal())) != 0;
    }

    public void save() {
        PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).edit().putInt(KEY, bitmap).commit();
    }
}
