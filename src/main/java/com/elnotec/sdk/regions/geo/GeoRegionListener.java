/*
 * Implemented by RegionActionHandler, which signals each geofence entry and exit.
 */
package com.elnotec.sdk.regions.geo;

public interface GeoRegionListener {
    void onGeoRegionEntered(GeoRegion region);

    void onGeoRegionExited(GeoRegion region);
}
