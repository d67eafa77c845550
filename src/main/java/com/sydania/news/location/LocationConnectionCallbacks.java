/*
 * Receives GoogleApiClient connection events for LocationHelper and writes its shared fields
 * directly. On connect it records the last known location, then calls fetchLocation, which starts
 * updates or the permission flow. On failure it either shows the Play services resolution dialog
 * or completes the pending request; a suspension is only logged.
 */
package com.sydania.news.location;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Google play services connection callbacks
 */
@SuppressWarnings("MissingPermission")
class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    final LocationHelper helper;


    LocationConnectionCallbacks(LocationHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(LocationHelper.TAG, "Connected");

        // try existing location
        Location location = LocationServices.FusedLocationApi.getLastLocation(helper.apiClient);
        // A null last location only clears locationAvailable; the previous helper.location is
        // kept, so getLocation may return an older fix.
        if (location != null) {
            helper.locationAvailable = true;
            helper.location = location;
            Log.i(LocationHelper.TAG, "Last location " + location.toString());
        } else {
            helper.locationAvailable = false;
            Log.i(LocationHelper.TAG, "Location in not up to date " +
                    (helper.location == null ? null : helper.location.toString()));
        }

        // Called whether or not a request is pending; with permission this starts updates even
        // when no callback is waiting.
        helper.fetchLocation();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(LocationHelper.TAG, "Suspended " + cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.i(LocationHelper.TAG, "Failed");
        // A dialog is shown only when the error is user resolvable. Its result returns through
        // onActivityResult with PLAY_RESOLVE_REQUEST_CODE. Otherwise a pending request completes
        // without a location.
        helper.locationAvailable = false;
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = result.getErrorCode();
        if (api.isUserResolvableError(code)) {
            Log.i(LocationHelper.TAG, "Restore");
            // Stored in the helper so disconnect can dismiss it; a cancel goes to
            // RestoreCancelListener, which completes the pending request.
            helper.dialog = api.getErrorDialog(helper.activity,
                    code, LocationHelper.PLAY_RESOLVE_REQUEST_CODE,
                    new RestoreCancelListener(this));
            helper.dialog.show();
        } else if (helper.callback != null) {
            helper.callback.onComplete();
            helper.callback = null;
        }
    }
}
