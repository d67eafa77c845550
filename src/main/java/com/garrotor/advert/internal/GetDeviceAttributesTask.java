/*
 * Reads the current media stream volume and sends it to the page as a callback result, or sends
 * the helper's error text if reading fails.
 */
package com.garrotor.advert.internal;

import java.util.Locale;

class GetDeviceAttributesTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object.
	 * @param callbackId callback id.
	 */
	GetDeviceAttributesTask(final JavascriptBridge owner, final String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		try {
			float vol = AudioVolumeObserverHelper.getMediaVolume(this.owner.bridge.getContext(), MEDIA_STREAM_TYPE);
			// Locale.US keeps a dot as the decimal separator, so a volume of 0.5 becomes
			// {"success": true,"deviceAttributes": {"volume": 0.50}}.
			this.owner.runCallbackFunction(String.format(Locale.US, "{\"success\": true,\"deviceAttributes\": {\"volume\": %.02f}}", vol), this.callbackId);
		} catch (AudioVolumeObserverHelper.AudioVolumeException e) {
			this.owner.runCallbackFunction(this.owner.errorResult(e.getErrorString()), this.callbackId);
		}
	}
	
	static private final int MEDIA_STREAM_TYPE = 3; // AudioManager.STREAM_MUSIC

	private final JavascriptBridge owner;
	private final String callbackId;
}
