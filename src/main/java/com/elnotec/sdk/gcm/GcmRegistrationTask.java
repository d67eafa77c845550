/*
 * Fetches the push token on a background thread, reusing a stored one when GcmTokens has it, and
 * writes it back to the default preferences. The token is then logged on the main thread. On any
 * failure the error is logged and null is passed on, so the post-execute log shows null.
 */
package com.elnotec.sdk.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.preference.PreferenceManager;

import com.elnotec.system.logging.Logger;

/**
 * Registers for push off the main thread and stores the token, which the registration sends to the
 * API.
 */
public final class GcmRegistrationTask extends AsyncTask<Void, Void, String> {
    private final Context context;

    public GcmRegistrationTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String token = GcmTokens.getToken(context);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(GcmTokens.KEY, token).commit();
            return token;
        } catch (Exception e) {
            Log.e("GcmRegistrationTask", "GCM registration failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String token) {
        Logger.debug("GCM token for registration: " + token);
    }
}
