/*
 * sync starts BleManager's scan only when location is activated and BeaconStore holds beacons. A
 * second call leaves a running scan alone, since startScanning does nothing once it has a scanner.
 * refresh only logs the beacon count, stop resets BleManager, which ends the scan, and reset drops
 * this singleton.
 */
package com.elnotec.sdk.regions.signalsync;

import com.elnotec.sdk.beacons.BeaconStore;
import com.elnotec.sdk.config.Config;
import com.elnotec.system.ble.BleManager;
import com.elnotec.system.exceptions.BleNotAvailableException;
import com.elnotec.system.logging.Logger;

/**
 * Starts the BLE scan for the beacon signals of the last nearby, while location is activated.
 */
public final class SignalSync {
    private static SignalSync instance;

    public static SignalSync getInstance() {
        if (instance == null) {
            instance = new SignalSync();
        }
        return instance;
    }

    public static void sync() {
        if (!Config.locationActivated || BeaconStore.getInstance().beacons.isEmpty()) {
            return;
        }
        try {
            BleManager.getInstance().startScanning();
        } catch (BleNotAvailableException e) {
            // Unavailable Bluetooth is logged, not rethrown, so callers of sync never see it.
            Logger.info("Bluetooth not available, beacons not scanned");
        }
    }

    public static void refresh() {
        Logger.debug("Beacon signals: " + BeaconStore.getInstance().beacons.size());
    }

    public static void stop() {
        BleManager.getInstance().reset();
    }

    public static void reset() {
        instance = null;
    }
}
