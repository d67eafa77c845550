/*
 * Routes engine events two ways. postEvent broadcasts ROXEventInfo to the host app. The instance
 * methods and the Sink and ActionLog helpers post JSON records to the API log endpoint through the
 * static send. Each record is wrapped as {"type","ts","data"}. Failures are only logged, so a lost
 * record never reaches the caller. visitMetadata lives on the singleton and lasts until reset.
 */
package com.elnotec.sdk.events;

import android.content.Intent;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.actions.ActionDefinition;
import com.elnotec.sdk.actions.ActionSignal;
import com.elnotec.sdk.alias.ApiClient;
import com.elnotec.sdk.location.LocationFix;
import com.elnotec.sdk.location.LocationManager;
import com.elnotec.sdk.location.RoxLocation;
import com.elnotec.sdk.messages.ROXEventInfo;
import com.elnotec.sdk.regions.wifi.WifiNetwork;
import com.elnotec.system.logging.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands events to the app as the broadcast com.elnotec.sdk.elnotec_event, and sends the engine's own
 * records (visit metadata, action log, action results, Wi-Fi sightings) to the API's log endpoint.
 */
public final class EventDispatcher {
    /**
     * App receivers filter on this action and read the event from the extra key below.
     */
    public static final String EVENT_ACTION = "com.elnotec.sdk.elnotec_event";
    public static final String EVENT_EXTRA = "rox_event_data";

    private static EventDispatcher instance;
    /**
     * Every dispatched pair is appended, and nothing here removes them. Only reset starts a fresh
     * list.
     */
    final List<BeaconEvent> visitMetadata = new ArrayList<BeaconEvent>();

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public static void postEvent(ROXEventInfo info) {
        Intent intent = new Intent(EVENT_ACTION);
        intent.putExtra(EVENT_EXTRA, info);
        ELNOTECService.appContext.sendBroadcast(intent);
    }

    /**
     * The last fix; all zero when there is none yet.
     */
    public static LocationFix getLastLocation() {
        // Latitude, longitude and accuracy stay zero when the location manager has no fix yet.
        LocationFix fix = new LocationFix();
        RoxLocation location = LocationManager.getInstance().getRoxLocation();
        if (location != null) {
            fix.latitude = location.getLatitude();
            fix.longitude = location.getLongitude();
            fix.accuracy = location.getAccuracy();
        }
        return fix;
    }

    /**
     * The pair is kept in memory and also sent at once as a "visit_metadata" record.
     */
    public void dispatch(String key, Object value) {
        BeaconEvent event = new BeaconEvent(key, value);
        visitMetadata.add(event);
        send("visit_metadata", event.toJson());
    }

    public void recordWifiScan(WifiNetwork network, String status) {
        // The record type is built from the status. For example, status "found" gives
        // "wifi_found".
        send("wifi_" + status, network.toJson());
    }

    public void recordWifiConnection(WifiNetwork network) {
        send(network.isConnected() ? "wifi_connected" : "wifi_disconnected", network.toJson());
    }

    /**
     * Each call returns a new helper. The helpers hold no state of their own and only build
     * records for send.
     */
    public Sink getSink() {
        return new Sink();
    }

    public ActionLog getActionLog() {
        return new ActionLog();
    }

    /**
     * Posts one record to the log endpoint; a failure is only logged.
     */
    static void send(String type, JSONObject data) {
        // Any exception, including one from ApiClient.getInstance, is caught below. The response
        // goes to a plain handler, so the result is not checked here.
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("ts", com.elnotec.system.util.TimeUtil.timestamp());
            json.put("data", data);
            ApiClient.getInstance().sendLogs(json, new com.loopj.android.http.JsonHttpResponseHandler());
        } catch (Exception e) {
            Logger.error("Couldn't send " + type + " log", e);
        }
    }

    public final class Sink {
        public void dispatchResult(String code, String actionId, String correlationId, ActionSignal signal) {
            JSONObject json = new JSONObject();
            try {
                json.put("code", code);
                json.put("action_id", actionId);
                // putOpt skips a null correlation id, so the key is left out rather than sent as
                // null.
                json.putOpt("correlation_id", correlationId);
                // A null signal throws here. The catch logs it and returns, so no partial record
                // is sent.
                json.put("signal_id", signal.id);
                json.put("signal_type", signal.typeDescription);
            } catch (Exception e) {
                Logger.error("Couldn't build action result", e);
                return;
            }
            send("action_result", json);
        }
    }

    public final class ActionLog {
        public void logAction(String status, String actionId, String correlationId, ActionDefinition signal) {
            Logger.debug("Action " + actionId + " " + status);
            JSONObject json = new JSONObject();
            try {
                json.put("status", status);
                json.put("action_id", actionId);
                json.putOpt("correlation_id", correlationId);
                // The signal's own JSON is nested whole under "signal".
                json.put("signal", signal.toJson());
            } catch (Exception e) {
                Logger.error("Couldn't build action log", e);
                return;
            }
            send("action", json);
        }
    }
}
