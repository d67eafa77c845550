/*
 * Mutable pair that binds an action reference to the signal event type that triggers it; both
 * public fields are set by the constructor.
 */
package com.elnotec.sdk.regions;

import com.elnotec.sdk.actions.ActionRef;

public final class RegionEventBinding
{
    public ActionRef action;
    public SignalEventType eventType;
    
    public RegionEventBinding(ActionRef action, SignalEventType eventType)
    {
        this.action = action;
        this.eventType = eventType;
    }
}
