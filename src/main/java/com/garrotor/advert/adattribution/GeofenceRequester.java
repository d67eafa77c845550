/*
 * Each public method maps to a RequestType and calls request. request builds a GoogleApiClient,
 * connects it and, once connected, calls send. send issues the matching GeofencingApi call and
 * reports the resulting Status to the callback after disconnecting. Apart from the application
 * context, requests share no state, so several can be in flight at once. Failures reach the
 * callback in three ways: a failed connection, a SecurityException thrown by the API call, or a
 * status other than success.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.garrotor.advert.internal.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or removes geofences through Play services' geofencing API. Each request connects its own
 * client, sends one request and disconnects; transitions go to GeofenceTransitionService.
 */
class GeofenceRequester {

    enum RequestType {
        ADD_LIST, REMOVE_LIST, REMOVE_ALL
    }

    private final Context context;

    GeofenceRequester(Context context) {
        // Keeps the application context, so the requester never holds on to the caller's activity.
        this.context = context.getApplicationContext();
    }

    void addGeofences(List<Geofence> geofences, GeofenceRequestCallback callback) {
        request(RequestType.ADD_LIST, geofences, callback);
    }

    void removeGeofences(List<Geofence> geofences, GeofenceRequestCallback callback) {
        request(RequestType.REMOVE_LIST, geofences, callback);
    }

    void removeAllGeofences(GeofenceRequestCallback callback) {
        // REMOVE_ALL needs no list, because it removes geofences by the service's PendingIntent.
        request(RequestType.REMOVE_ALL, null, callback);
    }

    private void request(final RequestType type, final List<Geofence> geofences, final GeofenceRequestCallback callback) {
        // A one-element array lets the anonymous callbacks reach the client, which is assigned
        // only after build returns.
        final GoogleApiClient[] client = new GoogleApiClient[1];
        client[0] = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        try {
                            send(client[0], type, geofences, callback);
                        } catch (SecurityException e) {
                            client[0].disconnect();
                            callback.onRequestFailure(type, e);
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // This is only logged; the callback is not told, and the request stays
                        // with the client.
                        Logger.logDebug("GeofenceRequester - connection suspended: " + cause);
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        callback.onRequestFailure(type, new IllegalStateException("Connection failed: " + result));
                    }
                })
                .build();
        client[0].connect();
    }

    private void send(final GoogleApiClient client, final RequestType type, List<Geofence> geofences,
                      final GeofenceRequestCallback callback) {
        PendingResult<Status> result;
        if (type == RequestType.ADD_LIST) {
            GeofencingRequest request = new GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofences(geofences)
                    .build();
            result = LocationServices.GeofencingApi.addGeofences(client, request,
                    SupportServiceUtils.getGeofenceServicePendingIntent(context));
        } else if (type == RequestType.REMOVE_LIST) {
            // Removal by list sends only the request ids, so geofences are matched by id alone.
            List<String> ids = new ArrayList<String>(geofences.size());
            for (Geofence geofence : geofences) {
                ids.add(geofence.getRequestId());
            }
            result = LocationServices.GeofencingApi.removeGeofences(client, ids);
        } else {
            // Removes the geofences that were added with an equal PendingIntent, which is the one
            // addGeofences uses.
            result = LocationServices.GeofencingApi.removeGeofences(client,
                    SupportServiceUtils.getGeofenceServicePendingIntent(context));
        }
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // The client is released before the callback runs, whatever the outcome.
                client.disconnect();
                // Status code 0 is success. Any other code is passed to the callback as a failure,
                // with the status in the message.
                if (status.getStatusCode() == 0) {
                    callback.onRequestSuccess(type);
                } else {
                    callback.onRequestFailure(type, new IllegalStateException("Geofence request failed: " + status));
                }
            }
        });
    }
}
