/*
 * Runnable posted after a failed nearby request; it repeats requestNearby with the callback's
 * location, beacons and reason and the reduced retry count.
 */
package com.elnotec.sdk.alias;

final class NearbyRetryTask implements Runnable {
	
	final NearbyCallback owner;
	final int retriesLeft;
	
	NearbyRetryTask(NearbyCallback owner, int retriesLeft) {
		super();
		this.owner = owner;
		this.retriesLeft = retriesLeft;
	}

	@Override
	public final void run() {
		owner.manager.requestNearby(owner.location, owner.beacons, owner.reason, retriesLeft);
	}

}
