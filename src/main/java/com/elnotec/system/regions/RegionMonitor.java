/*
 * Its constructor registers it with LocationManager as a lasting listener, so fixes only arrive
 * after getInstance first runs. On each fix, every geofence marked monitored is measured from the
 * fix. Each callback then hears onGeoInside or onGeoOutside on every fix, not only when the state
 * changes.
 */
package com.elnotec.system.regions;

import android.location.Location;

import com.elnotec.sdk.location.LocationListener;
import com.elnotec.sdk.location.LocationManager;
import com.elnotec.sdk.regions.RegionManager;
import com.elnotec.sdk.regions.geo.GeoRegion;
import com.elnotec.system.callbacks.RegionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the monitored geofences: every fix is checked against each one and the callbacks hear
 * whether the device is inside or outside. BleManager reports beacon sightings to the same callbacks.
 */
public final class RegionMonitor implements LocationListener {
    private static RegionMonitor instance;
    public List callbacks = new ArrayList();

    private RegionMonitor() {
        LocationManager.getInstance().addOpportunisticLocationReceiver(this);
    }

    public static RegionMonitor getInstance() {
        if (instance == null) {
            instance = new RegionMonitor();
        }
        return instance;
    }

    /**
     * Drops only the reference; the old instance stays in LocationManager's listener list until
     * that list is reset.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Location updates end with LocationManager.reset; nothing else runs.
     */
    public static void stop() {
    }

    @Override
    public void onLocationUpdate(Location location) {
        // One-element buffer reused for every distanceBetween call.
        float[] distance = new float[1];
        for (Object o : RegionManager.getInstance().getGeoRegions()) {
            GeoRegion region = (GeoRegion) o;
            if (!region.monitored) {
                continue;
            }
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), region.latitude, region.longitude, distance);
            // Worked case: with a 100 m radius, a distance of 100 m counts as inside and 100.5 m
            // as outside.
            boolean inside = distance[0] <= region.radius;
            for (RegionCallback callback : new ArrayList<RegionCallback>((List<RegionCallback>) callbacks)) {
                if (inside) {
                    callback.onGeoInside(region.identifier);
                } else {
                    callback.onGeoOutside(region.identifier);
                }
            }
        }
    }

    @Override
    public boolean isOneShot() {
        // False keeps it registered after each fix.
        return false;
    }

    @Override
    public String getDescription() {
        return "Geofence check";
    }
}
