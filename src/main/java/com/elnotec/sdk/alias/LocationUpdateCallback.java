/*
 * Response handler for location updates: a success is only logged, while each failure schedules a
 * LocationRetryTask until the retry count that was passed in is used up.
 */
package com.elnotec.sdk.alias;

import android.os.Handler;

import com.elnotec.sdk.location.RoxLocation;
import com.elnotec.system.logging.Logger;

import org.json.JSONObject;

final class LocationUpdateCallback extends com.loopj.android.http.JsonHttpResponseHandler {
	
	final LocationUpdater locationUpdater;
	final int retriesLeft;
	final RoxLocation location;
	final UpdateReason reason;
	
	LocationUpdateCallback(LocationUpdater locationUpdater, int retriesLeft, RoxLocation location, UpdateReason reason) {
		super();
		this.locationUpdater = locationUpdater;
		this.retriesLeft = retriesLeft;
		this.location = location;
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
		
		// Counts down once per failure; a request started with 3 retries is resent with 2, 1 and
		// 0, so it is attempted at most four times.
		int newRetries = retriesLeft - 1;
		if (newRetries >= 0){
			// Handler() binds to the current thread's Looper, so this callback must run on a
			// thread that has one.
			Handler handler = new Handler();
			Runnable task = new LocationRetryTask(this, newRetries);
			// The delay in milliseconds grows as retries run out: 10 ms when 2 remain, 20 ms for 1
			// and 30 ms for 0.
			handler.postDelayed(task, (30 - (newRetries * 10)));
		}
	}

	@Override
	public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
		Logger.debug("Response: " + response.toString());
	}

}
