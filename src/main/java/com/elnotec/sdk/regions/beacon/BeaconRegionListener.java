/*
 * Implemented by RegionActionHandler, which turns entries and exits into signals and ignores
 * onAllRegionsExited.
 */
package com.elnotec.sdk.regions.beacon;

import com.elnotec.system.regions.MonitoredBeaconRegion;

public interface BeaconRegionListener {
    void onBeaconRegionEntered(MonitoredBeaconRegion region);

    void onBeaconRegionExited(MonitoredBeaconRegion region);

    void onAllRegionsExited();
}
