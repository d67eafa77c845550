/*
 * Receives fused location updates, stores the latest fix in the helper and finishes any pending
 * request. The request completes even when the update has no location, with locationAvailable
 * false, and the pending timeout is removed first so it cannot fire.
 */
package com.sydania.news.location;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Location update callback
 */
class LocationUpdateCallback extends LocationCallback {

    final LocationHelper helper;


    LocationUpdateCallback(LocationHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onLocationResult(LocationResult locationResult) {
        Location location = locationResult.getLastLocation();
        if (location != null) {
            helper.locationAvailable = true;
            helper.location = location;
            Log.i(LocationHelper.TAG, "Location received " + location.toString());
        } else {
            // The earlier helper.location is kept, so getLocation can still return an older fix.
            helper.locationAvailable = false;
            Log.i(LocationHelper.TAG, "Location is not up to date " +
                    (helper.location == null ? null : helper.location.toString()));
        }

        if (helper.callback != null) {
            Log.i(LocationHelper.TAG, "Notify settings callback");
            helper.handler.removeCallbacks(helper.timeoutRunnable);
            helper.callback.onComplete();
            helper.callback = null;
        }
    }
}
