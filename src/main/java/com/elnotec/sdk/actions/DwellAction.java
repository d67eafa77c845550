package com.elnotec.sdk.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fires after a stay inside a region; ActionManager keeps none, so it never fires.
 */
public class DwellAction extends Action {
    public DwellAction(JSONObject json) throws JSONException {
        super(json);
    }
}
