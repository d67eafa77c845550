package com.elnotec.system.callbacks;

/**
 * Told by RegionMonitor when the device is seen inside a beacon region or inside or outside a geofence.
 */
public interface RegionCallback {
    void onBeaconInside(String identifier);

    void onGeoInside(String identifier);

    void onGeoOutside(String identifier);
}
