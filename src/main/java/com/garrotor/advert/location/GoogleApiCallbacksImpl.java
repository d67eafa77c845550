/*
 * Forwards Google Play services client connection events to a GoogleLocationHandler. Only a
 * successful connection acts on the handler, while suspension and failure are just logged with
 * their codes.
 */
package com.garrotor.advert.location;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrotor.advert.AdSdkLogger;

class GoogleApiCallbacksImpl implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    final GoogleLocationHandler handler;

    GoogleApiCallbacksImpl(GoogleLocationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConnected(Bundle data) {
        AdSdkLogger.logDebug("LocationProxy:GoogleApiCallbacksImpl - onConnected");
        // loadLastLocation runs before startUpdates, so a cached position is reported before live
        // updates begin.
        handler.loadLastLocation();
        handler.startUpdates();
    }

    @Override
    public void onConnectionSuspended(int code) {
        AdSdkLogger.logDebug("LocationProxy:GoogleApiCallbacksImpl - onConnectionSuspended code: " + code);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        AdSdkLogger.logDebug("LocationProxy:GoogleApiCallbacksImpl - onConnectionFailed errorCode: " + result.getErrorCode());
    }
}
