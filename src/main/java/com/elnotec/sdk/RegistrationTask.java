/*
 * Builds the device registration body and posts it to the API. The JSON combines Config values,
 * DeviceInfo, device and application state, the fixed build and version, and RegistrationManager's
 * metadata, plus the GCM token when one can be read. Failing to build the JSON aborts with no
 * request, while failing to read the token only leaves device_token out. RegistrationCallback
 * handles the response.
 */
package com.elnotec.sdk;

import android.text.TextUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import com.elnotec.sdk.alias.ApiClient;
import com.elnotec.sdk.alias.RegistrationCallback;
import com.elnotec.sdk.alias.RegistrationManager;
import com.elnotec.sdk.config.Config;
import com.elnotec.sdk.config.DeviceInfo;
import com.elnotec.sdk.config.DeviceState;
import com.elnotec.sdk.gcm.GcmTokens;
import com.elnotec.system.logging.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistrationTask implements Runnable {

    final ELNOTECService service;

    RegistrationTask(ELNOTECService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        
        RegistrationManager mgr = RegistrationManager.getInstance();
        JSONObject jsonRoot = new JSONObject();
        try {
            // putOpt leaves a key out when its value is null, so a null applicationId or deviceId
            // is omitted rather than sent as null.
            jsonRoot.putOpt("device_type", "Android");
            jsonRoot.putOpt("application_id", Config.applicationId);
            jsonRoot.putOpt("device_id", Config.deviceId);
            jsonRoot.putOpt("device_info", DeviceInfo.toJson());
            jsonRoot.putOpt("device_state", DeviceState.getDeviceState());
            jsonRoot.putOpt("application_state", DeviceState.getApplicationState());
            // The build number and version string are fixed here and sent on every registration.
            jsonRoot.putOpt("sdk_build", 20);
            jsonRoot.putOpt("sdk_version", "2.0.20");
            jsonRoot.putOpt("sdk_location_activated", Config.locationActivated);
            jsonRoot.putOpt("sdk_targeting_limited", Config.targetingLimited);
            jsonRoot.putOpt("sdk_local_notifications_enabled", Config.localNotificationsEnabled);
            jsonRoot.putOpt("metadata", mgr.toJson());

            try {
                String token = GcmTokens.getToken(ELNOTECService.appContext);
                if (!TextUtils.isEmpty(token)) {
                    // Added only when the token is non-empty, so an empty token sends no
                    // device_token key.
                    jsonRoot.put("device_token", token);
                }
            }
            catch (Exception e) {
                Logger.info("Registration: Cannot get GCM registration id!");
            }
            
        } catch (JSONException e) {
            Logger.error("Couldn't create registration params, json exception", e);
            // Returning here means no request is sent with a partly built body.
            return;
        }

        // Post the registration attributes to API
        // also post the application state and device state
        try {
            ApiClient api = ApiClient.getInstance();
            RegistrationCallback handler = new RegistrationCallback(mgr);
            // The body is encoded explicitly as UTF-8 bytes, so non-ASCII metadata is not left to
            // the entity's default charset.
            ByteArrayEntity entity = new ByteArrayEntity(jsonRoot.toString().getBytes("UTF-8"));
            entity.setContentType("application/json");
            String absoluteURL = ApiClient.buildApiUrl("<api_root>/devices/<device_id>/register");
            Logger.debug("Registration path: " + absoluteURL);
            Logger.debug("Registration POST json: " + jsonRoot.toString());
            // The POST is asynchronous; this method returns before RegistrationCallback sees the
            // result.
            api.httpClient.post(ELNOTECService.appContext, absoluteURL, entity, "application/json", handler);
        } catch (UnsupportedEncodingException e) {
            Logger.error("Couldn't create registration params, unsupported encoding", e);
        }
    }
}
