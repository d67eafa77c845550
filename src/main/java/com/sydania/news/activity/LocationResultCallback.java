/*
 * Finishes a location request started by WeatherLocationView. If the switch was off when the
 * request began and permission has since been granted, it switches on and saves the location.
 * Then, if a fix is available, it writes the coordinates into the same WeatherLocation and saves
 * again, so updateLocation can run twice.
 */
package com.sydania.news.activity;

import android.location.Location;

import com.sydania.news.location.LocationCompletionCallback;
import com.sydania.news.location.LocationHelper;
import com.google.android.gms.maps.model.LatLng;

class LocationResultCallback implements LocationCompletionCallback {
    final WeatherLocationView owner;
    final boolean wasChecked;
    final LocationHelper locationProvider;

    LocationResultCallback(WeatherLocationView view, boolean checked, LocationHelper location) {
        owner = view;
        wasChecked = checked;
        locationProvider = location;
    }

    @Override
    public void onComplete() {
        if (!wasChecked && locationProvider.hasLocationPermission()) {
            owner.locationSwitch.toggle();
            owner.settingsActivity.updateLocation(owner.location);
        }
        Location location = locationProvider.getLocation();
        if (location != null) {
            owner.location.setCoordinates(new LatLng(location.getLatitude(), location.getLongitude()));
            owner.settingsActivity.updateLocation(owner.location);
        }
    }
}
