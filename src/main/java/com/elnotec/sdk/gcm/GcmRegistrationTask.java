package com.elnotec.sdk.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.elnotec.system.logging.Logger;

/**
 * Reads the push token off the main thread and logs it; the registration sends it to the API.
 */
public final class GcmRegistrationTask extends AsyncTask<Void, Void, String> {
    private final Context context;

    public GcmRegistrationTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return GcmTokens.getToken(context);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String token) {
        Logger.debug("GCM token for registration: " + token);
    }
}
