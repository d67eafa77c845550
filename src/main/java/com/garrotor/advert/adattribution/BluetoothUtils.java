package com.garrotor.advert.adattribution;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Bluetooth capability checks.
 */
final class BluetoothUtils {

	private BluetoothUtils() {
	}

	/**
	 * True when the device has Bluetooth LE.
	 */
	static boolean isBLESupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}
}
