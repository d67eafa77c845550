/*
 * Receives the success or failure outcome of a typed geofence request.
 */
package com.garrotor.advert.adattribution;

interface GeofenceRequestCallback {
    void onRequestSuccess(GeofenceRequester.RequestType requestType);
    void onRequestFailure(GeofenceRequester.RequestType requestType, Exception e);
}
