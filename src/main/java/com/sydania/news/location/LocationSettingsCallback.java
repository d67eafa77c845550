/*
 * Receives the location settings check that LocationHelper.fetchLocation starts for a pending
 * request. If the status offers a resolution, it launches the system settings prompt on the
 * attached activity under PERMISSION_REQUEST_CODE, whose answer returns through
 * LocationHelper.onActivityResult; otherwise it completes any pending request at once, without
 * waiting for a location update.
 */
package com.sydania.news.location;

import android.content.IntentSender;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Location settings update callback
 */
class LocationSettingsCallback implements ResultCallback {

    final LocationHelper helper;


    LocationSettingsCallback(LocationHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onResult(Result v) {
        // The cast holds because this callback is only set on the checkLocationSettings result.
        handleSettingsResult((LocationSettingsResult) v);
    }

    public void handleSettingsResult(@NonNull LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        Log.i(LocationHelper.TAG, "Location settings status " + status.getStatusCode());
        // The pending result has arrived. Clearing it stops disconnect from cancelling it.
        helper.settingsResult = null;
        if (status.hasResolution()) {
            Log.i(LocationHelper.TAG, "Location not enabled");
            try {
                // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult()
                status.startResolutionForResult(helper.activity, LocationHelper.PERMISSION_REQUEST_CODE);
                helper.trackMapInteraction();
            } catch (IntentSender.SendIntentException e) {
                Log.e(LocationHelper.TAG, "Resolve location intent error", e);
                // If the prompt cannot be launched, the request completes without it.
                if (helper.callback != null) {
                    helper.callback.onComplete();
                    helper.callback = null;
                }
            }
        } else {
            // Any status without a resolution, success or not, completes the request here.
            Log.i(LocationHelper.TAG, "Location enabled");
            if (helper.callback != null) {
                helper.callback.onComplete();
                helper.callback = null;
            }
        }
    }
}
