package com.elnotec.sdk.actions.verification;

import com.elnotec.sdk.actions.RegionAction;
import com.elnotec.sdk.regions.SignalEventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry into a place; ActionManager keeps it only while place verification is on.
 */
public class VerifiedAction extends RegionAction {
    public VerifiedAction(JSONObject json) throws JSONException {
        super(json, SignalEventType.ENTRY);
    }
}
