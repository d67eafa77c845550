/*
 * startScanning opens one LE scan with a single callback. Each result whose manufacturer data is
 * an iBeacon frame is decoded and compared with every beacon region RegionManager holds, and each
 * match is reported as onBeaconInside with the region's identifier. lastScanTime records the
 * latest result or scan start. reset stops the scan and drops the singleton.
 */
package com.elnotec.system.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.beacons.ReceiverManager;
import com.elnotec.sdk.regions.RegionManager;
import com.elnotec.sdk.regions.beacon.BeaconRegion2;
import com.elnotec.system.callbacks.RegionCallback;
import com.elnotec.system.exceptions.BleNotAvailableException;
import com.elnotec.system.logging.Logger;
import com.elnotec.system.regions.RegionMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for iBeacons (Apple manufacturer data 0x02 0x15, uuid, major, minor) and reports each sighting
 * of a loaded beacon region to RegionMonitor's callbacks.
 */
public final class BleManager {
    private static BleManager instance;
    public static long lastScanTime;
    /**
     * Non-null exactly while a scan is running; startScanning uses it to avoid starting a second
     * scan.
     */
    private BluetoothLeScanner scanner;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            lastScanTime = System.currentTimeMillis();
            byte[] data = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerSpecificData(0x004C);
            // Index 21 is the last one read, so frames shorter than 22 bytes are dropped; 0x02
            // 0x15 is the iBeacon type and length prefix.
            if (data == null || data.length < 22 || data[0] != 0x02 || data[1] != 0x15) {
                return;
            }
            String uuid = uuid(data);
            // Big-endian 16-bit value: bytes 0x01 0x02 give major 258.
            int major = ((data[18] & 0xff) << 8) | (data[19] & 0xff);
            int minor = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
            for (Object o : RegionManager.getInstance().getBeaconRegions()) {
                // Assumes every beacon region is a BeaconRegion2; any other subclass here throws
                // ClassCastException.
                BeaconRegion2 region = (BeaconRegion2) o;
                // The UUID is compared ignoring case, since uuid() writes lowercase hex.
                if (region.uuid.equalsIgnoreCase(uuid) && region.major == major && region.minor == minor) {
                    for (RegionCallback cb : new ArrayList<RegionCallback>((List<RegionCallback>) RegionMonitor.getInstance().callbacks)) {
                        cb.onBeaconInside(region.identifier);
                    }
                }
            }
        }
    };

    static String uuid(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            // Bytes 2 to 17 become 32 hex digits, with hyphens after bytes 5, 7, 9 and 11, giving
            // the 8-4-4-4-12 layout.
            hex.append(String.format("%02x", data[i] & 0xff));
            if (i == 5 || i == 7 || i == 9 || i == 11) {
                hex.append('-');
            }
        }
        return hex.toString();
    }

    public static BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
            ReceiverManager.getInstance();
        }
        return instance;
    }

    public void startScanning() throws BleNotAvailableException {
        BluetoothManager manager = (BluetoothManager) ELNOTECService.appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // Missing Bluetooth, a disabled adapter or no LE scanner all throw before any state
        // changes.
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            throw new BleNotAvailableException();
        }
        if (scanner == null) {
            scanner = adapter.getBluetoothLeScanner();
            try {
                scanner.startScan(callback);
                lastScanTime = System.currentTimeMillis();
            } catch (SecurityException e) {
                // Cleared so a later call retries instead of assuming a scan runs.
                scanner = null;
                throw new BleNotAvailableException();
            }
            Logger.debug("Beacon scan started");
        }
    }

    public void reset() {
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (SecurityException e) {
                Logger.warn("Couldn't stop beacon scan");
            }
        }
        // The next getInstance builds a new manager with no scanner.
        scanner = null;
        instance = null;
    }
}
