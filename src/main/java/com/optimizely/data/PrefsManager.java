/*
 * Gives an editor over the private preferences file named below; both getters do the same thing.
 */
package com.optimizely.data;

import android.content.Context;

/**
 * Opens the SDK's own preferences file.
 */
public final class PrefsManager {
    static final String FILE = "OptimizelyPrefs";

    private PrefsManager() {
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static PrefsEditor get(Context context) {
        return new PrefsEditor(context.getSharedPreferences(FILE, Context.MODE_PRIVATE));
    }

    public static PrefsEditor getEditor(Context context) {
        return get(context);
    }
}
