package com.garrotor.advert.internal;

class SubscribeScrollTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object.
	 * @param callbackId callback id.
	 */
	SubscribeScrollTask(final JavascriptBridge owner, final String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		// Only acknowledges; scroll data is pushed through sendScrollDataEvent whether or not this
		// was called.
		this.owner.runCallbackFunction("{\"success\":true}", this.callbackId);
	}
	
	private final JavascriptBridge owner;
	private final String callbackId;
}
