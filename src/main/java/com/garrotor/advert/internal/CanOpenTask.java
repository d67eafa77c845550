/*
 * Checks whether the device has an activity that can view a given URL and reports the answer
 * through the owner's JavaScript callback. The task runs on the main thread after the bridge posts
 * it.
 */
package com.garrotor.advert.internal;

import android.content.Intent;
import android.net.Uri;

class CanOpenTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object
	 * @param url url
	 * @param callbackId callback id
	 */
	CanOpenTask(final JavascriptBridge owner, final String url, final String callbackId) {
		this.owner = owner;
		this.url = url;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		// Only null or empty strings are rejected here. Any other text is parsed as a URI.
		if (this.owner.isValid(this.url)) {
			Intent queryIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
			// Both outcomes report success:true, and result tells the page whether a viewer
			// exists.
			if (Utils.isIntentAvailable(this.owner.bridge.getContext(), queryIntent)) {
				this.owner.runCallbackFunction("{\"success\":true,\"result\":true}", this.callbackId);
			} else {
				this.owner.runCallbackFunction("{\"success\":true,\"result\":false}", this.callbackId);
			}
		} else {
			this.owner.runCallbackFunction(this.owner.errorResult("Invalid Scheme/URL."), this.callbackId);
		}
	}
	
	private final JavascriptBridge owner;
	private final String url;
	private final String callbackId;
}
