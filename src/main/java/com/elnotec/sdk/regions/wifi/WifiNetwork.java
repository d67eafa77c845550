/*
 * Serves as both the action reference and its own signal definition, so getSignal returns itself
 * and the trigger JSON equals toJson's output. toJson uses putOpt for id and name, so a null BSSID
 * or SSID drops that key; type is always "wifi".
 */
package com.elnotec.sdk.regions.wifi;

import com.elnotec.sdk.actions.ActionDefinition;
import com.elnotec.sdk.actions.ActionRef;
import com.elnotec.system.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Wi-Fi network as a signal: its id is the BSSID, its name the SSID.
 */
public final class WifiNetwork implements ActionRef, ActionDefinition {
    final String ssid;
    final String bssid;
    final boolean connected;

    public WifiNetwork(String ssid, String bssid, boolean connected) {
        this.ssid = ssid;
        this.bssid = bssid;
        // True only for networks built from a completed connection in RegionActionHandler's
        // entryReceiver.
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public ActionDefinition getSignal() {
        return this;
    }

    @Override
    public JSONObject toTriggerJson() throws JSONException {
        return toJson();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", bssid);
            json.putOpt("name", ssid);
            json.put("type", "wifi");
        } catch (JSONException e) {
            Logger.debug("Cannot make wifi json");
        }
        return json;
    }
}
