package com.garrotor.advert.internal;

class SubscribeDeviceAttributesTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner  owner object.
	 * @param callbackId callback id.
	 */
	SubscribeDeviceAttributesTask(final JavascriptBridge owner, final String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		// Only acknowledges; the volume observer is started by subscribeDeviceAttributesListener
		// in JavascriptBridge.
		this.owner.runCallbackFunction("{\"success\":true}", this.callbackId);
	}
	
	private final JavascriptBridge owner;
	private final String callbackId;
}
