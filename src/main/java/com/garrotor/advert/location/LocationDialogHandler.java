/*
 * Checks whether the device's location settings satisfy a location request and, when Play services
 * reports that the user can fix them, starts the system resolution dialog from the given activity.
 * showLocationDialog hands off to requestLocationSettings, which builds and connects a
 * GoogleApiClient, builds a request whose priority depends on the manifest's fine-location entry,
 * and checks it asynchronously. The caller learns the outcome only through LocationDialogCallback:
 * SETTINGS_REQUEST_MADE once a dialog starts, or SETTINGS_ERROR on a connection failure, unfixable
 * settings or a failed dialog start. The latest callback and whether a dialog was already
 * requested persist across calls on the same instance.
 */
package com.garrotor.advert.location;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.garrotor.advert.internal.Logger;
import com.garrotor.advert.permissions.PermissionHelper;

public class LocationDialogHandler {

    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String TAG = "LocationDialogHandler";

    //Request code used when showing the location settings resolution dialog
    private static final int  REQUEST_CODE_RESOLUTION = 909090;
    /**
     * Holds the latest callback given to requestLocationSettings. The connection-failure listener
     * reads this field, so a later call redirects failures of an earlier client to the newer
     * callback.
     */
    LocationDialogCallback callback;

    /**
     * Becomes true once a resolution dialog starts, and nothing in this class resets it. Later
     * status-6 results on the same instance therefore neither show a dialog nor call back.
     */
    boolean settingsRequested = false;

    /**
     * Shows dialog that location settings are bad (if they are). One must call this with an
     * activity context, if not, dialog WILL NOT SHOW!
     * @param context - the activity context.
     * @param callback - the callback
     */
    public void showLocationDialog(Context context, LocationDialogCallback callback) {
        // startResolutionForResult needs an Activity, so any other context is reported to the
        // caller as SETTINGS_ERROR here.
        if(!(context instanceof Activity))
        {
            Logger.logWarning(TAG, "Invalid context passed!");
            // With no callback, the invalid context is only logged.
            if(callback != null) {
                callback.locationDialogResult(LocationDialogResult.SETTINGS_ERROR);
            }
        }

        requestLocationSettings(context, callback);
    }


    /**
     * Requests the current location settings
     * @param context - activity context
     * @param callback
     */
    private void requestLocationSettings(final Context context, LocationDialogCallback callback)
    {
        this.callback = callback;
        //We firstly build the GoogleApiClient
        final GoogleApiClient client = new GoogleApiClient.Builder(context)
                                                                .addApi(LocationServices.API)
                                                                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
                                                                            {
                                                                                // A successful connection is only logged. The
                                                                                // settings check below is issued whether or not the
                                                                                // client has connected yet.
                                                                                public void onConnected(Bundle bundle)
                                                                                {
                                                                                    Logger.logDebug(TAG, "GoogleApiClient -Successfully connected!");
                                                                                }

                                                                                public void onConnectionSuspended(int i)
                                                                                {
                                                                                    Logger.logDebug(TAG, "GoogleApiClient - Connection suspended!");
                                                                                }
                                                                            }
                                                                     )

                                                                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener()
                                                                            {
                                                                                @Override
                                                                                public void onConnectionFailed(ConnectionResult connectionResult) {
                                                                                    Logger.logDebug(TAG, "GoogleApiClient - Connection failed!");

                                                                                    // The null check lets callers pass no callback, in
                                                                                    // which case the failure is only logged.
                                                                                    if (LocationDialogHandler.this.callback != null)
                                                                                    {
                                                                                        LocationDialogHandler.this.callback.locationDialogResult(LocationDialogResult.SETTINGS_ERROR);
                                                                                    }
                                                                                }
                                                                            }
                                                                    )
                                                                .build();
        
        // connect() returns without waiting. The client is disconnected in onResult once a
        // settings result has been handled.
        client.connect();

        //We set priority on the request
        LocationRequest locationRequest = LocationRequest.create();
        // With fine location declared in the manifest, the request gets priority 100; otherwise it
        // gets 104.
        if(PermissionHelper.manifestIncludesFineLocation(context)) {
            locationRequest.setPriority(100);
        }
        else {
            // The request keeps the defaults from LocationRequest.create(); only its priority is
            // set.
            locationRequest.setPriority(104);
        }

        //We verify if that request is fine with the settings
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);

        // The settings check is asynchronous. onResult receives a generic Result, which is cast to
        // LocationSettingsResult before its status code is examined.
        LocationServices.SettingsApi.checkLocationSettings(client, builder.build())
                                                            .setResultCallback(new ResultCallback()
                                                            {
                                                                 @Override
                                                                 public void onResult(Result result)
                                                                 {
                                                                     handleSettingsResult((LocationSettingsResult) result);
                                                                     // The client is disconnected after every result,
                                                                     // whichever branch handleSettingsResult took.
                                                                     client.disconnect();
                                                                 }

                                                                 // Maps the settings status to a callback result. It
                                                                 // uses the callback parameter captured from
                                                                 // requestLocationSettings rather than the field, so
                                                                 // it reports to the caller of this particular
                                                                 // request.
                                                                 public void handleSettingsResult(LocationSettingsResult result) {
                                                                    final Status status = result.getStatus();
                                                                    // Only codes 6 and 8502 are acted on. Any other
                                                                    // code, success included, leaves the switch without
                                                                    // calling back.
                                                                    switch (status.getStatusCode())
                                                                    {
                                                                        // Settings can be fixed by showing a dialog to the user
                                                                        case 6:
                                                                            // The outcome of the user's choice in the dialog
                                                                            // goes to that activity under
                                                                            // REQUEST_CODE_RESOLUTION, not to this class.
                                                                            try {
                                                                                // The callback learns that a request was made once
                                                                                // the dialog has started. If starting the dialog throws,
                                                                                // SETTINGS_ERROR is reported and settingsRequested
                                                                                // stays false, so the dialog may be tried again.
                                                                                if(!settingsRequested) {
                                                                                    // Ask the user to change the location settings
                                                                                    status.startResolutionForResult((Activity)context, REQUEST_CODE_RESOLUTION);
                                                                                    settingsRequested = true;
                                                                                    if (callback != null) {
                                                                                        callback.locationDialogResult(LocationDialogResult.SETTINGS_REQUEST_MADE);
                                                                                    }
                                                                                }
                                                                            } catch (Exception e) {
                                                                                // Any exception thrown while starting the dialog is
                                                                                // swallowed after logging; the caller learns of it
                                                                                // only through SETTINGS_ERROR.
                                                                                Logger.logDebug(TAG, "Cannot show dialog!");
                                                                                if (callback != null) {
                                                                                    callback.locationDialogResult(LocationDialogResult.SETTINGS_ERROR);
                                                                                }
                                                                            }
                                                                            break;

                                                                        // Settings cannot be changed
                                                                        case 8502:
                                                                            // For settings the user cannot change, no dialog is
                                                                            // tried and the caller gets SETTINGS_ERROR.
                                                                            if(callback!= null)
                                                                            {
                                                                                callback.locationDialogResult(LocationDialogResult.SETTINGS_ERROR);
                                                                            }
                                                                            break;
                                                                    }
                                                                 }
                                                        });

    }

}
