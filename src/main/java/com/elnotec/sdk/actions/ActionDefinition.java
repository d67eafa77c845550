package com.elnotec.sdk.actions;

import org.json.JSONObject;

/**
 * Anything that describes itself as JSON for an event: an action, or the signal that triggered it.
 */
public interface ActionDefinition {
    JSONObject toJson();
}
