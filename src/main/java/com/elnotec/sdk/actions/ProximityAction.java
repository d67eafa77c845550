package com.elnotec.sdk.actions;

import com.elnotec.sdk.regions.SignalEventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fires when the device comes into range of one of its beacons.
 */
public class ProximityAction extends RegionAction {
    public ProximityAction(JSONObject json) throws JSONException {
        super(json, SignalEventType.ENTRY);
    }
}
