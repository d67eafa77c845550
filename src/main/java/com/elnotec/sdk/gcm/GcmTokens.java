package com.elnotec.sdk.gcm;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The push token. The tree names no sender id to register with, so the token is the one stored under
 * ELNOTEC_GCM_TOKEN, or none.
 */
public final class GcmTokens {
    static final String KEY = "ELNOTEC_GCM_TOKEN";

    public static boolean isGcmAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public static String getToken(Context context) throws Exception {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null);
    }
}
