/*
 * Sends the device's current location to the device update endpoint, tagged with the reason for
 * the update. Failures are retried through LocationUpdateCallback, which calls back into
 * sendLocationUpdate with one fewer retry.
 */
package com.elnotec.sdk.alias;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.config.Config;
import com.elnotec.sdk.location.RoxLocation;
import com.elnotec.system.logging.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the updated location of the device to the service.
 */
public final class LocationUpdater {

	public static LocationUpdater instance;

	/**
	 * Send the updated location to the service, retrying on failure.
	 */
	public final void sendLocationUpdate(RoxLocation location, UpdateReason reason, int retries) {
		// Checked on every attempt, including retries, so turning location off stops a pending
		// retry from sending.
		if (!Config.locationEnabled){
			Logger.info("Not going to call nearby, location deactivated");
			return;
		}
		if (location == null){
			Logger.info("Not going to call nearby, location null");
			return;
		}

		JSONObject jsonRequest = new JSONObject();

		try {
			JSONObject jsonLocation = location.toJson(); 
			// The reason travels inside the location object as loc_reason, lower-cased from the
			// enum's label.
			jsonLocation.putOpt("loc_reason", reason.label.toLowerCase());
			jsonRequest.putOpt("location", jsonLocation);
			jsonRequest.putOpt("application_id", Config.applicationId);

			// ApiClient.buildApiUrl fills in the placeholders, turning <api_root> into /api/v3 and
			// <device_id> into the encoded device id.
			final String identifierPath = "<api_root>/devices/<device_id>/update";

			ApiClient apiClient = ApiClient.getInstance();

			// The callback keeps this updater, the location and the reason so that a retry can
			// resend the same data.
			com.loopj.android.http.JsonHttpResponseHandler handler = new LocationUpdateCallback(this, retries, location, reason);


			cz.msebera.android.httpclient.entity.StringEntity entity = new cz.msebera.android.httpclient.entity.StringEntity(jsonRequest.toString());
			entity.setContentType("application/json");
			String apiUrl = ApiClient.buildApiUrl(identifierPath);
			Logger.debug("Location update path: " + apiUrl);
			Logger.debug("Location update POST json: " + jsonRequest.toString());
			// Each attempt builds its own ApiClient, and with it a new HTTP client.
			apiClient.httpClient.post(ELNOTECService.appContext, apiUrl, entity, "application/json", handler);


		} catch (JSONException e) {
			Logger.error("Couldn't post requested nearby, json exception", e);
		}
		catch (UnsupportedEncodingException e) {
			Logger.error("Coudn't post requested nearby, encoding exception", e);
		}

	}

}
