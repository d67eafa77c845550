/*
 * Keeps one shared instance that asks every enabled provider except the passive one for fixes,
 * delivered on the main looper. Each fix goes first to the registered listeners, then may be
 * reported to the API through LocationUpdater. pendingReason, set by every start, makes the next
 * fix a report whatever the distance. reset tears everything down, so the next getInstance builds
 * a fresh instance with no listeners or fixes.
 */
package com.elnotec.sdk.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.alias.LocationUpdater;
import com.elnotec.sdk.alias.UpdateReason;
import com.elnotec.sdk.config.Config;
import com.elnotec.system.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the platform's location updates and hands every fix to the registered listeners. The first fix
 * after a start is reported to the API with the start's reason, later ones when the device moved beyond
 * Config.updateRadiusMeters from the last report.
 */
public final class LocationManager implements android.location.LocationListener {
    private static LocationManager instance;

    /**
     * Iterated through a copy in onLocationChanged, so one-shot listeners can be removed during
     * delivery.
     */
    private final List<LocationListener> receivers = new ArrayList<LocationListener>();
    private Location last;
    private Location lastReported;
    private UpdateReason pendingReason;

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    private static android.location.LocationManager system() {
        return (android.location.LocationManager) ELNOTECService.appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void addOpportunisticLocationReceiver(LocationListener listener) {
        receivers.add(listener);
    }

    /**
     * The last fix, or null before the first one.
     */
    public RoxLocation getRoxLocation() {
        // Each call wraps the fix in a new RoxLocation.
        return last == null ? null : new RoxLocation(last);
    }

    public void initLocation(boolean activated) {
        if (activated) {
            start(UpdateReason.FOREGROUND);
        }
    }

    public void startUpdatingLocation() {
        start(UpdateReason.REACTIVATED);
    }

    private void start(UpdateReason reason) {
        android.location.LocationManager system = system();
        pendingReason = reason;
        try {
            for (String provider : system.getProviders(true)) {
                if (android.location.LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                // Minimum time is 10000 ms and minimum distance is 0, so a fix arrives about every
                // 10 seconds even when standing still; the radius check in onLocationChanged does
                // the filtering.
                system.requestLocationUpdates(provider, 10000L, 0f, this, Looper.getMainLooper());
                // Set as soon as one provider is registered; if none is, the flag keeps its
                // earlier value.
                Config.locationEnabled = true;
            }
        } catch (SecurityException e) {
            Logger.warn("No location permission, location updates not started");
        }
        Logger.debug("Location updates running: " + Config.locationEnabled);
    }

    public void stopUpdatingLocation() {
        system().removeUpdates(this);
        Config.locationEnabled = false;
    }

    public void reset() {
        stopUpdatingLocation();
        receivers.clear();
        // The old instance's last and reported fixes go with it.
        instance = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        last = location;
        for (LocationListener listener : new ArrayList<LocationListener>(receivers)) {
            listener.onLocationUpdate(location);
            if (listener.isOneShot()) {
                receivers.remove(listener);
            }
        }
        UpdateReason reason = pendingReason;
        // Worked case: with updateRadiusMeters 100 and no pending reason, a fix 150 m from
        // lastReported is reported as DEFAULT and becomes the new lastReported, while one 80 m
        // away is not. Without any lastReported nothing is reported.
        if (reason == null && lastReported != null && lastReported.distanceTo(location) > Config.updateRadiusMeters) {
            reason = UpdateReason.DEFAULT;
        }
        if (reason != null) {
            // Clearing the reason makes only the first fix after a start carry it.
            pendingReason = null;
            lastReported = location;
            if (LocationUpdater.instance == null) {
                LocationUpdater.instance = new LocationUpdater();
            }
            LocationUpdater.instance.sendLocationUpdate(new RoxLocation(location), reason, 3);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
