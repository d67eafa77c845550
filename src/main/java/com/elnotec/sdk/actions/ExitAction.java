/*
 * A region action that fires for its signals only when the reported event is EXIT.
 */
package com.elnotec.sdk.actions;

import com.elnotec.sdk.regions.SignalEventType;

import org.json.JSONException;
import org.json.JSONObject;


public class ExitAction extends RegionAction {
    public ExitAction(JSONObject json) throws JSONException {
        super(json, SignalEventType.EXIT);
    }
}
