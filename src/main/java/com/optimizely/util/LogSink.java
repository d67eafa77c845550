/*
 * Moves log entries through three stages, with each method synchronized on the sink. Entries start
 * as new; getNewEntries returns them and moves them to handed-out; getOldEntries returns the
 * earlier old ones and only then promotes the handed-out entries.
 */
package com.optimizely.util;

import com.optimizely.LogType;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's log for the preview's log screen: entries not yet shown are new; once handed out
 * they are old.
 */
public class LogSink {
    private final List<LogEntry> newEntries = new ArrayList<LogEntry>();
    private final List<LogEntry> oldEntries = new ArrayList<LogEntry>();
    private final List<LogEntry> handedOut = new ArrayList<LogEntry>();

    public synchronized void log(String message) {
        newEntries.add(new LogEntry(LogType.GOAL, message, System.currentTimeMillis()));
    }

    public synchronized void logError(String message) {
        newEntries.add(new LogEntry(LogType.ERROR, message, System.currentTimeMillis()));
    }

    public synchronized List<LogEntry> getNewEntries() {
        List<LogEntry> entries = new ArrayList<LogEntry>(newEntries);
        handedOut.addAll(newEntries);
        newEntries.clear();
        return entries;
    }

    public synchronized List<LogEntry> getOldEntries() {
        List<LogEntry> entries = new ArrayList<LogEntry>(oldEntries);
        // Entries are promoted after the copy is taken, so they first appear on the following
        // call; for example, with A fetched as new, one getOldEntries returns [] and the next
        // returns [A].
        oldEntries.addAll(handedOut);
        handedOut.clear();
        return entries;
    }
}
