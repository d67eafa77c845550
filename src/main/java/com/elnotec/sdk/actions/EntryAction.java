/*
 * A region action that fires for its signals only when the reported event is ENTRY.
 */
package com.elnotec.sdk.actions;

import com.elnotec.sdk.regions.SignalEventType;

import org.json.JSONException;
import org.json.JSONObject;


public class EntryAction extends RegionAction {
    public EntryAction(JSONObject json) throws JSONException {
        super(json, SignalEventType.ENTRY);
    }
}
