/*
 * An immutable log line: its type, its text and the wall-clock time in milliseconds when it was
 * logged. Only this package constructs entries.
 */
package com.optimizely.util;

import com.optimizely.LogType;

/**
 * One line of the SDK's log.
 */
public class LogEntry {
    private final LogType type;
    private final String description;
    private final long timestamp;

    LogEntry(LogType type, String description, long timestamp) {
        this.type = type;
        this.description = description;
        this.timestamp = timestamp;
    }

    public LogType getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
