/*
 * Event kinds, each with the label that GoalHandler.sendEvent puts in an event's details as its
 * type.
 */
package com.optimizely.tracking;

public enum EventType {

    MOBILE_TAP("tap"),
    MOBILE_VIEW("view"),
    CUSTOM_EVENT("custom");

    private final String label;

    EventType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
