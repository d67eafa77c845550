package com.garrotor.advert.internal;

class UnsubscribeDeviceAttributesTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object.
	 * @param callbackId callback id.
	 */
	UnsubscribeDeviceAttributesTask(final JavascriptBridge owner, final String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		// Only acknowledges; the volume observer is stopped through
		// VRVSDKBridge.destroyAudioVolumeObserver, not here.
		this.owner.runCallbackFunction("{\"success\":true}", this.callbackId);
	}
	
	private final JavascriptBridge owner;
	private final String callbackId;
}
