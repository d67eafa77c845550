package com.elnotec.sdk.actions;

/**
 * The signal of an action result.
 */
public final class ActionSignal {
    public final String id;
    public final String typeDescription;

    public ActionSignal(String id, String typeDescription) {
        this.id = id;
        this.typeDescription = typeDescription;
    }
}
