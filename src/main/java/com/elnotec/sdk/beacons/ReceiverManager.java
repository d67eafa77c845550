/*
 * Keeps a single broadcast receiver registered on the application context for Bluetooth state
 * changes. It resyncs signals when Bluetooth turns on. The first getInstance call registers it, so
 * ELNOTECService.appContext must already be set.
 */
package com.elnotec.sdk.beacons;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.regions.signalsync.SignalSync;

/**
 * Restarts the beacon scan when Bluetooth is switched on. The receiver is registered on creation.
 */
public final class ReceiverManager {
    public static ReceiverManager instance;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every state change arrives here, including turning off. Only STATE_ON triggers a
            // sync, and a missing extra reads as -1 and is ignored.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                SignalSync.sync();
            }
        }
    };

    private ReceiverManager() {
        ELNOTECService.appContext.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static ReceiverManager getInstance() {
        if (instance == null) {
            instance = new ReceiverManager();
        }
        return instance;
    }
}
