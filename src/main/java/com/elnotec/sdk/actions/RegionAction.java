/*
 * An action qualifies only when two checks both pass. matchesSignal requires the binding's signal
 * id to be one of this action's ids, and matchesRegion requires the binding's event to equal the
 * event fixed by the subclass.
 */
package com.elnotec.sdk.actions;

import com.elnotec.sdk.regions.RegionEventBinding;
import com.elnotec.sdk.regions.SignalEventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action that fires when one of its signals reports the given event.
 */
public abstract class RegionAction extends Action {
    private final SignalEventType eventType;

    protected RegionAction(JSONObject json, SignalEventType eventType) throws JSONException {
        super(json);
        this.eventType = eventType;
    }

    @Override
    public boolean matchesSignal(RegionEventBinding binding) {
        // The id is upper-cased before the lookup, so signalIds needs upper-case entries to match.
        // A signal JSON with no "id" gives the empty string.
        return signalIds.contains(binding.action.getSignal().toJson().optString("id").toUpperCase());
    }

    @Override
    public boolean matchesRegion(RegionEventBinding binding) {
        return binding.eventType == eventType;
    }

    @Override
    public boolean canFire() {
        return true;
    }
}
