/*
 * Supplies locations through the fused location provider of Google Play services. start builds a
 * GoogleApiClient whose GoogleApiCallbacksImpl calls loadLastLocation and startUpdates once
 * connected; if the client is already connected, startUpdates is called directly. requestUpdates
 * asks for fixes at a priority derived from the foreground or background source setting, and
 * onLocationChanged queues each fix in the inherited pendingLocations. destroy disconnects and
 * drops the client, after which the connection-checked methods do nothing or return null.
 */
package com.garrotor.advert.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.adattribution.ScheduleHelper;

class GoogleLocationHandler extends LocationHandler implements LocationListener {

    private GoogleApiClient googleApiClient;
    private GoogleApiCallbacksImpl callbacks;

    public GoogleLocationHandler(LocationHandlerSettings settings, boolean availability, LocationUpdateListener listener, Context context) {
        super(settings, availability, listener, context);
    }

    @Override
    protected void start() {
        try {
            callbacks = new GoogleApiCallbacksImpl(this);
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(callbacks)
                    .addOnConnectionFailedListener(callbacks)
                    .build();

            // The client was built just above, so it is normally not yet connected and connect is
            // called; startUpdates then follows from the onConnected callback.
            connectOrRequestUpdates();
        } catch (Exception e) {
            AdSdkLogger.logWarning("Please add/enable Location Permission");
        }
    }


    /**
     * Needs googleApiClient to be non-null, and only start assigns it.
     */
    protected void connectOrRequestUpdates() {
        if (isConnected()) {
            startUpdates();
        } else {
            googleApiClient.connect();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void disconnect() {
        try {
            // Callbacks are unregistered before disconnect so no connection events reach this
            // handler after teardown; both fields are cleared even if the client was idle or a
            // call threw.
            if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
                googleApiClient.unregisterConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) callbacks);
                googleApiClient.unregisterConnectionFailedListener(callbacks);
                googleApiClient.disconnect();
            }
        } catch (Exception e) {
            AdSdkLogger.logWarning("Please add/enable Location Permission");
        }

        callbacks = null;
        googleApiClient = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        AdSdkLogger.logDebug("LocationProxy - GoogleLocationHandler - onLocationChanged: " + location);
        // Live fixes are only queued in pendingLocations; unlike loadLastLocation, dispatchLocation is not
        // called here.
        pendingLocations.add(location);
    }

    @Override
    protected LocationHandlerType getHandlerType() {
        return LocationHandlerType.GOOGLE;
    }

    @Override
    protected int getHandlerId() {
        return ScheduleHelper.DEF_GOOGLE_HANDLER_REQUEST_CODE;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void requestUpdates() {
        try {
            // Without a connection nothing is requested and nothing is logged.
            if (isConnected()) {
                // Updates come every 1000 ms, accepted as often as every 500 ms, and the request
                // expires after getRequestTimeout milliseconds, so the provider stops on its own.
                LocationRequest request = new LocationRequest()
                        .setInterval(1000L).setFastestInterval(500L)
                        .setExpirationDuration((long) getRequestTimeout())
                        .setPriority(getLocationRequestPriority());
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, this);
            }
        } catch (Exception e) {
            AdSdkLogger.logWarning("Please add/enable Location Permission");
        }
    }

    private int getLocationRequestPriority() {
        int handlerMode = foreground ? settings.foregroundSource : settings.backgroundSource;

        // High accuracy needs both mode 1 and hasFineLocation; mode 1 without GPS falls through to
        // balanced power.
        if (1 == handlerMode && hasFineLocation) {
            return LocationRequest.PRIORITY_HIGH_ACCURACY;
        } else if (3 == handlerMode) {
            return LocationRequest.PRIORITY_NO_POWER;
        }

        return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void stop() {
        try {
            // Removal is skipped unless updates were requested and the client is still connected.
            if (updatesRequested && isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
        } catch (Exception e) {
            AdSdkLogger.logWarning("Please add/enable Location Permission");
        }
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected Location getLastLocation() {
        try {
            if (isConnected()) {
                return LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            }
        } catch (Exception e) {
            AdSdkLogger.logWarning("Please add/enable Location Permission");
        }
        return null;
    }

    private boolean isConnected() {
        return googleApiClient != null && googleApiClient.isConnected();
    }


    @Override
    public void destroy() {
        // The base teardown runs while the client still exists; disconnect then releases it.
        super.destroy();
        disconnect();
    }

    @SuppressWarnings("MissingPermission")
    @Override
    void loadLastLocation() {
        Location location = null;
        if (googleApiClient != null) {
            // A location that LocationProxy returns for this context takes precedence, and in that
            // case nothing is dispatched here.
            location = LocationProxy.getLocation(googleApiClient.getContext());
        }

        if (location == null) {
            // Only when LocationProxy has nothing is the fused last fix read and dispatched, with
            // the false flag.
            location = getLastLocation();
            if (location != null) {
                dispatchLocation(location, false);
            }
        }
    }
}
