package com.google.android.gms.location;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' location SettingsApi. It checks Android's own location
 * settings: the answer is success (0) when every request's providers are on, resolution required
 * (6, resolved by the system's location settings screen) when one is off, and settings change
 * unavailable (8502) when the device lacks a provider a high accuracy request needs.
 */
public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client,
                                                                       final LocationSettingsRequest request) {
        return new PendingResult<LocationSettingsResult>() {
            @Override
            protected LocationSettingsResult compute() {
                return new LocationSettingsResult(check(FusedLocationProviderApi.manager(client), request));
            }
        };
    }

    static Status check(LocationManager manager, LocationSettingsRequest request) {
        boolean off = !manager.isLocationEnabled();
        for (LocationRequest r : request.requests) {
            if (r.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    && !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                return new Status(8502);
            }
            for (String provider : FusedLocationProviderApi.providers(manager, r.priority)) {
                off |= !manager.isProviderEnabled(provider);
            }
        }
        return off ? new Status(6, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) : new Status(0);
    }
}
