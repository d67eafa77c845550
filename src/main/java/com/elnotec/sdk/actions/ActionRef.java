package com.elnotec.sdk.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an action fires on: a region or a Wi-Fi network.
 */
public interface ActionRef {
    ActionDefinition getSignal();

    JSONObject toTriggerJson() throws JSONException;
}
