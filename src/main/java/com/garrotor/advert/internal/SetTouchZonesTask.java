/*
 * Replaces the ad view's touch-ignore zones with zones parsed from the page's JSON array and
 * reports the result.
 */
package com.garrotor.advert.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SetTouchZonesTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object.
	 * @param json touch zones json.
	 * @param callbackId callback id.
	 */
	SetTouchZonesTask(final JavascriptBridge owner, final String json, final String callbackId) {
		this.owner = owner;
		this.zonesJson = json;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		if (this.owner.bridge.adViewRef != null && this.owner.bridge.adViewRef.get() != null) {
			try {
				// Parsing finishes before the view is changed, so a malformed array never installs
				// a partial list.
				List<AdTouchZone> lst = this.owner.bridge.parseTouchZones(this.zonesJson);
				this.owner.bridge.adViewRef.get().setTouchIgnoreZones(lst);
				this.owner.runCallbackFunction("{\"success\":true,\"result\":true}", this.callbackId);
			} catch (JSONException e) {
				// On failure the zones are cleared rather than left as they were. The parser
				// message is quoted with JSONObject.quote, so the error field stays a valid JSON
				// string with escaped quotes.
				this.owner.bridge.adViewRef.get().setTouchIgnoreZones(new ArrayList<AdTouchZone>());
				this.owner.runCallbackFunction(String.format("{\"success\":false,\"error\":%s, \"result\":false}", JSONObject.quote(e.getMessage())), this.callbackId);
			}
		} else {
			this.owner.runCallbackFunction(this.owner.errorResult("No instance of adView"), this.callbackId);
		}
	}
	
	private final JavascriptBridge owner;
	private final String zonesJson;
	private final String callbackId;
}
