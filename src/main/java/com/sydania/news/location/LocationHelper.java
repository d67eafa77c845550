/*
 * Keeps one process-wide location session that survives across activities, with its collaborator
 * classes reading and writing its package-private fields. An activity calls connect, then
 * requestLocation with a completion callback; once connected, fetchLocation either asks for
 * permission or starts fused updates and, for a pending request, a settings check. The request
 * then finishes through whichever comes first: a location update, the settings check finding
 * nothing to resolve, a five-second timeout after settings are enabled, a declined prompt or a
 * failure. Every path that completes the stored callback clears it right after, so it runs at most
 * once. Most public methods are marked for the main thread.
 */
package com.sydania.news.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.app.resources.ResourceIds;
import com.sydania.news.App;
import com.sydania.news.activity.RadarMapActivity;
import com.sydania.news.activity.TrafficMapActivity;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.support.SharedPrefs;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Holds location services & retains its state across activities.
 *
 * @see RadarMapActivity
 * @see TrafficMapActivity
 */
public final class LocationHelper {
    static final String TAG = LocationHelper.class.getSimpleName();

    /**
     * Built when the class initializes; the constructor creates a Handler on the current thread,
     * so the first use must happen on a thread with a Looper, normally the main thread, where the
     * timeout then runs.
     */
    private static final LocationHelper INSTANCE = new LocationHelper();
    /**
     * The three request codes route results back through onActivityResult and
     * onRequestPermissionsResult, so they must stay distinct.
     */
    static final int PLAY_RESOLVE_REQUEST_CODE = 1;
    static final int PERMISSION_REQUEST_CODE = 2;
    static final int PERMISSION_LOCATION_REQUEST_CODE = 3;

    /**
     * The attached activity; set by connect, cleared by disconnect, and used as host for dialogs,
     * permission requests and settings resolution. disconnect and cancelTimeout act only when
     * passed this same instance.
     */
    Activity activity;
    final GoogleApiClient apiClient;
    private final LocationRequest locationRequest;
    private final LocationUpdateCallback locationCallback;
    /**
     * Pending settings check; disconnect cancels it, and LocationSettingsCallback clears it once
     * the result arrives.
     */
    PendingResult<LocationSettingsResult> settingsResult;
    private final LocationSettingsRequest settingsRequest;
    private final LocationSettingsCallback settingsCallback;
    /**
     * The one pending request; a newer requestLocation replaces it without completing it, and
     * cancelTimeout drops it.
     */
    LocationCompletionCallback callback;
    Handler handler;
    Runnable timeoutRunnable;
    /**
     * The dialog currently shown, rationale or Play services error, so disconnect can dismiss it.
     */
    Dialog dialog;
    /**
     * Last fix received; never reset to null, so it can outlast locationAvailable becoming false.
     */
    Location location;
    boolean locationAvailable = false;
    /**
     * True while a permission request is outstanding, so fetchLocation neither shows the rationale
     * nor asks again until onRequestPermissionsResult resets it.
     */
    boolean permissionRequested = false;


    public static LocationHelper getInstance() {
        return INSTANCE;
    }


    private LocationHelper() {
        // apiClient
        LocationConnectionCallbacks connectionCallbacks = new LocationConnectionCallbacks(this);
        apiClient = new GoogleApiClient.Builder(App.getAppContext()).
                addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) connectionCallbacks).
                addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) connectionCallbacks).
                addApi(LocationServices.API).build();

        // locationCallback
        locationRequest = LocationRequest.create().setPriority(102);
        locationCallback = new LocationUpdateCallback(this);

        // settings
        settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        settingsCallback = new LocationSettingsCallback(this);

        // runnable
        handler = new Handler();
        timeoutRunnable = new LocationTimeoutRunnable(this);
    }


    /**
     * Connect to the google play service.
     *
     * @param activity attached activity
     */
    @UiThread
    public void connect(@NonNull Activity activity) {
        // Switching activities first tears down the session for the old one, so the client is
        // disconnected and then reconnected for the new activity.
        if (this.activity != null && this.activity != activity) {
            // clean for another activity if occurred
            Log.w(TAG, "Connecting new while connected");
            disconnect(this.activity);
            this.activity = null;
        }

        // Connects, and records the activity, only when neither connected nor connecting.
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            Log.i(TAG, "Connecting");
            this.activity = activity;
            apiClient.connect();
        } else {
            Log.w(TAG, "Already connected or connecting");
        }
    }

    /**
     * Disconnect from the google play service.
     *
     * @param activity attached activity
     */
    @UiThread
    public void disconnect(@NonNull Activity activity) {
        if (this.activity == null || this.activity != activity) {
            Log.w(TAG, "Disconnecting with unconnected activity");
            return;
        }
        Log.i(TAG, "Disconnecting");

        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationCallback);
        }
        locationAvailable = false;
        if (settingsResult != null) {
            settingsResult.cancel();
            settingsResult = null;
        }
        // Runs before activity is cleared, because cancelTimeout returns early unless the stored
        // activity matches.
        cancelTimeout(this.activity);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        apiClient.disconnect();
        this.activity = null;
    }

    /**
     * Request location with callback
     *
     * @param callback completion callback
     * @see #disconnect(Activity)
     */
    @UiThread
    public void requestLocation(@NonNull LocationCompletionCallback callback) {
        // While connecting, the callback is stored and onConnected starts the fetch. When neither
        // state applies, the request completes immediately without a location.
        if (apiClient.isConnecting()) {
            Log.i(TAG, "Init location while connecting");
            this.callback = callback;
        } else if (apiClient.isConnected()) {
            Log.i(TAG, "Init location");
            this.callback = callback;
            fetchLocation();
        } else {
            Log.w(TAG, "Init location while not connected");
            // Completed at once and never stored, so it cannot fire again later.
            callback.onComplete();
        }
    }

    /**
     * Cancel location timeout with waiting results
     *
     * @param activity attached activity
     */
    @UiThread
    public void cancelTimeout(@NonNull Activity activity) {
        if (this.activity == null || this.activity != activity) {
            return;
        }
        // Drops the callback without completing it, so a later update, timeout or dialog result
        // will not call it.
        handler.removeCallbacks(timeoutRunnable);
        callback = null;
    }

    /**
     * Get Location instance.
     *
     * @return the most recent location value
     */
    @UiThread
    @Nullable
    public Location getLocation() {
        Log.i(TAG, "Get location " +
                (location == null ? null : location.toString()));
        return location;
    }

    /**
     * Whether a location has been received
     *
     * @return location is available
     */
    @UiThread
    public boolean isLocationAvailable() {
        return locationAvailable;
    }

    @UiThread
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isHandled = true;
        // The Play services resolution result is only logged; it still counts as handled.
        if (requestCode == PLAY_RESOLVE_REQUEST_CODE) {
            Log.i(TAG, "Init play response " + resultCode);
        } else if (requestCode == PERMISSION_REQUEST_CODE) {
            Log.i(TAG, "Init location response " + resultCode);

            if (resultCode == Activity.RESULT_OK) {
                // location settings were enabled, wait for an update with a timeout
                if (callback != null) {
                    // 5000 ms: if no location update completes the request within five seconds,
                    // LocationTimeoutRunnable does; LocationUpdateCallback removes this runnable
                    // when an update comes first.
                    handler.postDelayed(timeoutRunnable, 5000);
                }
                trackPermissionResponse(true);
            } else if (callback != null) {
                locationAvailable = false;
                callback.onComplete();
                callback = null;
                trackPermissionResponse(false);
            }
        } else {
            // Unknown codes return false so the calling activity can handle them.
            isHandled = false;
        }

        return isHandled;
    }

    @UiThread
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = true;
        if (requestCode == PERMISSION_LOCATION_REQUEST_CODE) {
            // Records in shared preferences that the system permission dialog was shown.
            SharedPrefs.putBoolean("grant_location_dialog_displyed", true);
            permissionRequested = false;
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                Log.i(TAG, "Location permission granted on request");
                // fetchLocation checks the permission again and, now granted, starts updates and
                // the settings check for a pending request.
                fetchLocation();
            } else if (callback != null) {
                // permission was denied
                Log.i(TAG, "Location permission denied on request");
                callback.onComplete();
                callback = null;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    public boolean hasLocationPermission() {
        // Only coarse location is checked and requested.
        return ContextCompat.checkSelfPermission(App.getAppContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    final void fetchLocation() {
        if (hasLocationPermission()) {
            Log.i(TAG, "Location permission granted");
            // With a null looper, updates arrive on the calling thread.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationCallback, null);

            // The settings check runs only for a pending request; its result goes to
            // LocationSettingsCallback.
            if (callback != null) {
                Log.i(TAG, "Check location settings");
                settingsResult = LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest);
                settingsResult.setResultCallback(settingsCallback);
            }
        } else if (callback != null) {
            boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            if (shouldProvideRationale) {
                // Skipped while a permission request is outstanding, so only one prompt is active.
                if (!permissionRequested) {
                    Log.i(TAG, "Explain location");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // OK goes to LocationRetryClickListener, which requests the permission; cancel
                    // completes the request without a location.
                    builder.setMessage(ResourceIds.frn_alert_permission_location).
                            setPositiveButton(android.R.string.ok, new LocationRetryClickListener(this)).
                            setOnCancelListener(new LocationCancelListener(this));
                    dialog = builder.create();
                    dialog.setOnDismissListener(new LocationDismissListener(this));
                    dialog.show();
                }
            } else if (!permissionRequested) {
                Log.i(TAG, "Request location permission");
                // Set before the request so a repeated fetchLocation does not start a second one.
                permissionRequested = true;
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_LOCATION_REQUEST_CODE);
            }
        }
    }



    /*
        Analytics
    */

    /**
     * Tracks that the location settings resolution was shown on the radar or traffic map.
     */
    final void trackMapInteraction() {
        // map stays null when the activity is neither map screen.
        String map = null;
        if (activity instanceof TrafficMapActivity) {
            map = "map_traffic";
        } else if (activity instanceof RadarMapActivity) {
            map = "map_radar";
        }
        Analytics.logViewLocationPrompt(map, "hard");
    }

    private void trackPermissionResponse(boolean response) {
        String map = null;
        if (activity instanceof TrafficMapActivity) {
            map = "map_traffic";
        } else if (activity instanceof RadarMapActivity) {
            map = "map_radar";
        }
        Analytics.logRespondPrompt(map, (response ? "yes" : "no"));
    }
}
