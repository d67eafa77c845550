package com.garrotor.advert.internal;

class UnsubscribeScrollTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object.
	 * @param callbackId callback id.
	 */
	UnsubscribeScrollTask(final JavascriptBridge owner, final String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		// Only acknowledges; it does not stop scroll data sent through sendScrollDataEvent.
		this.owner.runCallbackFunction("{\"success\":true}", this.callbackId);
	}
	
	private final JavascriptBridge owner;
	private final String callbackId;
}
