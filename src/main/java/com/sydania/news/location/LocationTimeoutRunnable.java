/*
 * Completes the pending location request when no update has arrived within the delay posted by
 * LocationHelper.onActivityResult; a null callback means the request already finished or was
 * cancelled.
 */
package com.sydania.news.location;

import android.util.Log;

class LocationTimeoutRunnable implements Runnable {

    final LocationHelper helper;


    LocationTimeoutRunnable(LocationHelper helper) {
        this.helper = helper;
    }


    @Override
    public void run() {
        Log.i(LocationHelper.TAG, "Runnable timeout");
        if (helper.callback != null) {
            helper.callback.onComplete();
            helper.callback = null;
        } else {
            Log.w(LocationHelper.TAG, "Runnable called with no callback");
        }
    }
}
