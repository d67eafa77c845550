package com.optimizely;

/**
 * Type of a {@link com.optimizely.util.LogEntry}
 *
 */
public enum LogType {
    /**
     * Entry represents adding an event
     */
    GOAL,
    /**
     * Entry represents an error
     */
    ERROR
}
