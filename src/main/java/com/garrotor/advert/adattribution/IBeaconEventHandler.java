package com.garrotor.advert.adattribution;

import android.content.Context;

/**
 * Records the enter and exit events of the iBeacon regions that BeaconService monitors.
 */
public class IBeaconEventHandler extends BaseEventHandler {

	public static void reportEnterEvent(Context context, String id, String name) {
		reportEvent(context, getSource(TYPE_IBEACON), GeofenceEvent.EventType.ENTER, id, name);
	}

	public static void reportExitEvent(Context context, String id, String name) {
		reportExitEvent(context, getSource(TYPE_IBEACON), id, name);
	}

	public static void reportDeviceNotSupported(Context context) {
		reportDeviceNotSupported(context, TYPE_IBEACON);
	}
}
