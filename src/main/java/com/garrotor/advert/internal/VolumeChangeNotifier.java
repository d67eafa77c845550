/*
 * Pushes a new volume value to the page's device-attributes listener on the main thread.
 */
package com.garrotor.advert.internal;

import java.util.Locale;

class VolumeChangeNotifier implements Runnable {
	/**
	 * Creates new notifier.
	 *
	 * @param parent parent object.
	 * @param rate volume change rate.
	 */
	VolumeChangeNotifier(final VolumeChangeListener parent, final float rate) {
		this.parent = parent;
		this.volume = rate;
	}

	@Override
	public void run() {
		// Locale.US keeps the decimal point, so 0.5 becomes {"volume": 0.50}. Its double quotes
		// need no escaping inside the single-quoted literal.
		String str = String.format(Locale.US, "{\"volume\": %.02f}", this.volume).replace('\t', ' ').replace('\n', ' ');
		this.parent.owner.bridge.webView.loadUrl(String.format("javascript:vrvsdk.executeDeviceAttributesListener('%s');", str));
	}
	
	private final VolumeChangeListener parent;
	private final float volume;
}
