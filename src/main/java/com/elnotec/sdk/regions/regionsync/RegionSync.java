package com.elnotec.sdk.regions.regionsync;

import android.location.Location;

import com.elnotec.sdk.location.LocationManager;
import com.elnotec.sdk.regions.RegionManager;
import com.elnotec.system.regions.Region;
import com.elnotec.system.regions.RegionMonitor;

/**
 * Puts the regions RegionManager holds under monitoring and checks them at once against the last fix,
 * so a device already inside a newly loaded geofence enters it without waiting for the next fix.
 */
public final class RegionSync {
    private static RegionSync instance;

    public static RegionSync getInstance() {
        if (instance == null) {
            instance = new RegionSync();
        }
        return instance;
    }

    public static void sync() {
        for (Object region : RegionManager.getInstance().regionsByKey.values()) {
            ((Region) region).monitored = true;
        }
        Location last = LocationManager.getInstance().getRoxLocation();
        if (last != null) {
            RegionMonitor.getInstance().onLocationUpdate(last);
        }
    }

    public static void refresh() {
        sync();
    }

    /**
     * Monitoring ends with RegionMonitor and LocationManager; nothing else runs.
     */
    public static void stop() {
    }

    public static void reset() {
        instance = null;
    }
}
