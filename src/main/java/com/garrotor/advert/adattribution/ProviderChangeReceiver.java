package com.garrotor.advert.adattribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrotor.advert.internal.Utils;

/**
 * Follows the device's location switch: when location turns on or off, the service builds or
 * tears down attribution as it does on a change of the limit-ad-tracking state.
 */
class ProviderChangeReceiver extends BroadcastReceiver {
	private final VerveSupportService service;

	ProviderChangeReceiver(VerveSupportService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean enabled = Utils.isLocationsEnabled(context);
		if (enabled != service.locationEnabled) {
			service.locationEnabled = enabled;
			service.updateLatState(LatChecker.readLatInfo(context), true);
		}
	}
}
