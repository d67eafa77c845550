package com.elnotec.sdk.regions.wifi;

import com.elnotec.sdk.regions.RegionEventBinding;

import java.util.Map;

/**
 * Hears the region and Wi-Fi events of RegionActionHandler.
 */
public interface RegionListener {
    void onRegionSignal(RegionEventBinding binding);

    /** The map holds "scanned" and "unscanned" collections of WifiNetwork. */
    void onWifiScan(Map networks);

    void onWifiConnection(WifiNetwork network);
}
