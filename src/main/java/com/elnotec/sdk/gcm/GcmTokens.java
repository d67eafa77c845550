package com.elnotec.sdk.gcm;

import android.content.Context;
import android.preference.PreferenceManager;

import com.elnotec.sdk.config.Config;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * The push token: the one stored under ELNOTEC_GCM_TOKEN, else this install's GCM registration.
 * The tree names no GCM sender id; the application id, under which the API knows the app, stands
 * for it.
 */
public final class GcmTokens {
    static final String KEY = "ELNOTEC_GCM_TOKEN";

    public static boolean isGcmAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public static String getToken(Context context) throws Exception {
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null);
        return token != null ? token : GoogleCloudMessaging.getInstance(context).register(Config.applicationId);
    }
}
