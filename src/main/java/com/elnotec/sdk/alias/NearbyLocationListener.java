/*
 * Passes location updates from the location service on to NearbyManager, wrapping each Android
 * Location in a RoxLocation; NearbyManager decides whether the move is large enough to issue a
 * nearby request.
 */
package com.elnotec.sdk.alias;

import android.location.Location;

import com.elnotec.sdk.location.LocationListener;
import com.elnotec.sdk.location.RoxLocation;

public final class NearbyLocationListener implements LocationListener {

	final NearbyManager manager;

	public NearbyLocationListener(NearbyManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onLocationUpdate(Location location) {
		RoxLocation roxLocation = new RoxLocation(location);
		manager.requestNearbyLocation(roxLocation);
	}

	@Override
	public final boolean isOneShot() {
		return false;
	}

	@Override
	public final String getDescription() {
		return "Nearby update check";
	}

}
