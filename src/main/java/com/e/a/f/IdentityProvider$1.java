package com.e.a.f;

import android.content.Context;

/**
 * Writes its result into results[0] so the caller can read it afterwards. On failure the slot
 * stays unchanged.
 */
final class IdentityProvider$1 implements Runnable {
    AdvertisingInfo[] results;
    Context context;

    @Override
    public void run() {
        try {
            this.results[0] = IdentityProvider.getAdvertisingInfo(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
