/*
 * Names the goal types; toString returns a label equal to the constant name, which findGoal
 * compares with each goal's type.
 */
package com.optimizely.async;

public enum EventType {
    CUSTOM_EVENT("CUSTOM_EVENT"),
    MOBILE_TAP("MOBILE_TAP"),
    MOBILE_VIEW("MOBILE_VIEW"),
    REVENUE("REVENUE"),
    MOBILE_SESSION("MOBILE_SESSION");

    private final String label;

    private EventType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
