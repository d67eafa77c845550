/*
 * Two constants, ENTRY and EXIT, which RegionActionHandler attaches to region signals.
 */
package com.elnotec.sdk.regions;

public enum SignalEventType {
    ENTRY,
    EXIT
}
