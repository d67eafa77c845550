/*
 * Names what triggers an action: proximity, entry, exit, or none.
 */
package com.elnotec.sdk.actions;

public enum ActionTriggerEvent {
    PROXIMITY,
    ENTRY,
    EXIT,
    NONE
}
