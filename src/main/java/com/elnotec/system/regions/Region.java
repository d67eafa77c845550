/*
 * State changes only through enter and exit, which report UPDATED on a real transition and
 * UNCHANGED otherwise. Each region is its own action reference and signal, and toJson gives the
 * trigger form.
 */
package com.elnotec.system.regions;

import com.elnotec.sdk.actions.ActionDefinition;
import com.elnotec.sdk.actions.ActionRef;
import com.elnotec.system.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A region the engine tracks, keyed by identifier; it starts outside. As the trigger of an action or
 * an event it describes itself as {id, name, type}.
 */
public abstract class Region implements ActionRef, ActionDefinition {
    public String identifier;
    public String name;
    public RegionState state = RegionState.OUTSIDE;
    public boolean markedForRemoval;
    /**
     * Set by RegionSync.sync; RegionMonitor skips geofences where it is false.
     */
    public boolean monitored;
    final String type;

    protected Region(String identifier, String name, String type) {
        this.identifier = identifier;
        this.name = name;
        this.type = type;
    }

    /**
     * Worked case: a region that is outside returns UPDATED from its first enter and UNCHANGED
     * from a second, so a caller can act once per transition.
     */
    public int enter() {
        if (state == RegionState.INSIDE) {
            return RegionStatus.UNCHANGED;
        }
        state = RegionState.INSIDE;
        return RegionStatus.UPDATED;
    }

    public int exit() {
        if (state == RegionState.OUTSIDE) {
            return RegionStatus.UNCHANGED;
        }
        state = RegionState.OUTSIDE;
        return RegionStatus.UPDATED;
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
            json.put("id", identifier);
            json.put("name", name);
            json.put("type", type);
        } catch (JSONException e) {
            Logger.debug("Cannot make region json");
        }
        return json;
    }
}
