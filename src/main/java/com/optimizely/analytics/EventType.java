package com.optimizely.analytics;

/**
 * The SDK's own life-cycle events.
 */
public enum EventType {
    NO_RUNNING_EXP,
    START_SUCCESS,
    START_FAILED,
    ERROR_OCCURRED,
    WAIT_FOR_DATA_FILE
}
