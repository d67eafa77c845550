package com.optimizely.async;

import com.optimizely.Optimizely;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Collects the SDK's errors and hands them to the log sink, which the preview's log screen shows.
 * The vendor's error endpoint is not known, so they go nowhere else.
 */
public class ErrorReporter {
    private final Optimizely optimizely;
    private final List<String> pending = new ArrayList<String>();

    public ErrorReporter(Optimizely optimizely, EventStore store, ExecutorService executor) {
        this.optimizely = optimizely;
    }

    public synchronized void report(String category, String message, boolean send) {
        pending.add(category + ": " + message);
        if (send) {
            sendErrors();
        }
    }

    public synchronized void sendErrors() {
        if (optimizely.getLogSink() != null) {
            for (String error : pending) {
                optimizely.getLogSink().logError(error);
            }
        }
        pending.clear();
    }

    public void flushErrors() {
        sendErrors();
    }
}
