/*
 * Receives volume changes from the audio observer and forwards each new value to the page on the
 * main thread; the audio type is ignored.
 */
package com.garrotor.advert.internal;

class VolumeChangeListener implements AudioVolumeObserverHelper.onAudioVolumeChanged {
	/**
	 * Creates new listener.
	 *
	 * @param owner owner object.
	 */
	VolumeChangeListener(final JavascriptBridge owner) {
		this.owner = owner;
	}

	@Override
	public void onVolumeChanged(final int audioType, final float rate) {
		this.owner.bridge.runOnUiThread(new VolumeChangeNotifier(VolumeChangeListener.this, rate));
	}
	
	final JavascriptBridge owner;
}
