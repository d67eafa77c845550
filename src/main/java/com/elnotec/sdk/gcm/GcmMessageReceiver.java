package com.elnotec.sdk.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnotec.sdk.ELNOTECEngine;
import com.elnotec.sdk.ELNOTECService;

/**
 * Declared in the manifest for GCM's RECEIVE broadcast: a message carrying com.elnotec.remote goes
 * to the engine's service while the engine runs.
 */
public final class GcmMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("com.elnotec.remote") && ELNOTECEngine.isELNOTECEngineRunning()) {
            ELNOTECService.handleGcmIntent(intent);
        }
    }
}
