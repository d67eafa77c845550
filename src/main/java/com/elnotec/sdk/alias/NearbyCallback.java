/*
 * Response handler for nearby requests: a success is passed to NearbyManager.handleNearbyResponse
 * together with the location that was sent. A failure schedules a NearbyRetryTask that repeats the
 * same request with one fewer retry.
 */
package com.elnotec.sdk.alias;

import android.os.Handler;

import com.elnotec.sdk.location.RoxLocation;
import com.elnotec.system.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NearbyCallback extends com.loopj.android.http.JsonHttpResponseHandler {
	
	final NearbyManager manager;
	final int retriesLeft;
	final NearbyReason reason;
	final RoxLocation location;
	/**
	 * The ranged beacons are kept only so that a retry can send the same body.
	 */
	final JSONArray beacons;
	
	NearbyCallback(NearbyManager manager, int retriesLeft, RoxLocation location, JSONArray beacons, NearbyReason reason) {
		super();
		this.manager = manager;
		this.retriesLeft = retriesLeft;
		this.location = location;
		this.beacons = beacons;
		this.reason = reason;
	}

	@Override
	public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
			String responseString, Throwable throwable) {
		String responseError = "";
		String throwableError = "";
		if (responseString != null) {
			responseError = ": " + responseString;
		}
		if (throwable != null) {
			throwableError = ": " + throwable.getLocalizedMessage();
		}
		Logger.warn("Nearby failure " + statusCode + " : " + responseError + " :");
		Logger.debug("Retries remaining: " + retriesLeft);
		Logger.error("Throwable message: " + throwableError);
		
		// Starting from 3 retries, the request is resent with 2, 1 and 0 before giving up, so it
		// is attempted at most four times.
		int newRetries = retriesLeft - 1;
		if (newRetries >= 0){
			Handler handler = new Handler();
			Runnable task = new NearbyRetryTask(this, newRetries);
			// Handler() uses the calling thread's Looper; the delays are 10, 20 and 30 ms for 2, 1
			// and 0 retries left.
			handler.postDelayed(task, (30 - (newRetries * 10)));
		}
	}

	@Override
	public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers,
			JSONObject response) {
		try {
			manager.handleNearbyResponse(response, location);
		} catch (JSONException e) {
			// A malformed or incomplete response is logged and is not retried.
			Logger.error("Couldn't parse nearby response, json exception", e);
		}
	}



}
