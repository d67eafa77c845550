/*
 * Tells the page whether the ad view needs a user gesture before media plays, reading the flag
 * from the ad view on the main thread. The view is held weakly, so once it is gone the callback
 * gets an error instead.
 */
package com.garrotor.advert.internal;

class MediaPlaybackTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object.
	 * @param callbackId callback id.
	 */
	MediaPlaybackTask(final JavascriptBridge owner, final String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		if (this.owner.bridge.adViewRef != null && this.owner.bridge.adViewRef.get() != null) {
			if (this.owner.bridge.adViewRef.get().getMediaPlaybackRequiresUserAction()) {
				this.owner.runCallbackFunction("{\"success\":true,\"result\":true}", this.callbackId);
			} else {
				this.owner.runCallbackFunction("{\"success\":true,\"result\":false}", this.callbackId);
			}
		} else {
			this.owner.runCallbackFunction(this.owner.errorResult("No instance of adView"), this.callbackId);
		}
	}
	
	private final JavascriptBridge owner;
	private final String callbackId;
}
