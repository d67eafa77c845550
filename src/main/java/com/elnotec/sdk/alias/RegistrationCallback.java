/*
 * Handles the registration reply: a success marks the manager registered, stores the returned
 * alias, applies the settings through RegistrationManager.handleRegistrationResponse and then asks
 * NearbyManager for a location-based update. A failure clears the registered flag and logs the
 * headers and error details.
 */
package com.elnotec.sdk.alias;

import com.elnotec.sdk.location.LocationManager;
import com.elnotec.sdk.location.RoxLocation;
import com.elnotec.system.logging.Logger;

import org.json.JSONObject;

public final class RegistrationCallback extends com.loopj.android.http.JsonHttpResponseHandler {
	
	final RegistrationManager owner;
	
	public RegistrationCallback(RegistrationManager owner) {
		super();
		this.owner = owner;
	}

	@Override
    public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers,
			JSONObject response) {
		owner.registered = true;
		Logger.debug("Registration success!");
		Logger.debug("Registration response: " + response.toString());
		// optString with a null fallback leaves alias null when the response has none, so getAlias
		// then returns "UNKNOWN" rather than the device id set at construction.
		owner.alias = response.optString("alias", null);

		RegistrationManager.handleRegistrationResponse(response);

		// Issue the update immediately
		RoxLocation roxLocation = LocationManager.getInstance().getRoxLocation();
		// The update goes through requestNearbyLocation, so the feature flag and the distance
		// check still apply; nothing is sent if no location is known yet.
		if (null != roxLocation) {
			NearbyManager.getInstance().requestNearbyLocation(roxLocation);
		}
	}

	@Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            String errorResponse, Throwable throwable) {
    	owner.registered = false;
    	
    	if (headers != null){
    		Logger.error("Headers:");
    		for (int i = 0; i < headers.length; i++) {
    			Logger.error(headers[i].getName() + ", " + headers[i].getValue());
    		}
    	}
    	
    	String responseError = "";
        String throwableError = "";
        if (errorResponse != null) {
            responseError = ": " + errorResponse;
        }
        if (throwable != null) {
            throwableError = ": " + throwable.getLocalizedMessage();
        }
    	Logger.info("Registration failure " + statusCode + responseError);
    	Logger.debug("Registration failure throwable " + throwableError);
    }
}
