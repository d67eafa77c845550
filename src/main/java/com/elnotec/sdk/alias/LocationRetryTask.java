/*
 * Runnable posted after a failed location update; when run, it repeats sendLocationUpdate with the
 * callback's stored location and reason and the reduced retry count.
 */
package com.elnotec.sdk.alias;

final class LocationRetryTask implements Runnable {
	
	final LocationUpdateCallback owner;
	final int retriesLeft;
	
	LocationRetryTask(LocationUpdateCallback owner, int retriesLeft) {
		super();
		this.owner = owner;
		this.retriesLeft = retriesLeft;
	}

	@Override
	public final void run() {
		owner.locationUpdater.sendLocationUpdate(owner.location, owner.reason, retriesLeft);
	}

}
