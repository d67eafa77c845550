/*
 * Makes the ad view's background transparent if the view still exists, and reports success to the
 * page either way.
 */
package com.garrotor.advert.internal;

class SetWindowTransparentTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object.
	 * @param callbackId callback id.
	 */
	SetWindowTransparentTask(final JavascriptBridge owner, final String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		// The weak reference may already be cleared.
		if (this.owner.bridge.adViewRef != null && this.owner.bridge.adViewRef.get() != null) {
			this.owner.bridge.adViewRef.get().setBackgroundTransparent();
		}

		this.owner.runCallbackFunction("{\"success\":true}", this.callbackId);
	}
	
	private final JavascriptBridge owner;
	private final String callbackId;
}
