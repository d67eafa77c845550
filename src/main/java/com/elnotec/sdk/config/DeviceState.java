/*
 * Builds the state fields for the registration body: whether Bluetooth is on, whether the engine's
 * location updates are running, and whether the app is in the foreground.
 */
package com.elnotec.sdk.config;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's and the app's state for the registration body.
 */
public final class DeviceState {
    public static JSONObject getDeviceState() throws JSONException {
        // Devices without Bluetooth have no default adapter, so they report false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        JSONObject json = new JSONObject();
        json.put("bluetooth_enabled", adapter != null && adapter.isEnabled());
        // This is the engine's own flag for running updates, not the system location setting.
        json.put("location_enabled", Config.locationEnabled);
        return json;
    }

    public static String getApplicationState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Only foreground importance counts as "foreground". A visible but not foreground process,
        // or a service, reports "background".
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? "foreground" : "background";
    }
}
