package com.optimizely.async;

import com.optimizely.Optimizely;
import com.optimizely.analytics.EventType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Counts the SDK's own life-cycle events (start, failures, waits) and writes them to the log on
 * flush. The vendor's endpoint for them is not known, so nothing is sent.
 */
public class EventTracker {
    private final Optimizely optimizely;
    private final EventStore store;
    private final Map<EventType, Long> counts = new EnumMap<EventType, Long>(EventType.class);

    public EventTracker(Optimizely optimizely, EventStore store) {
        this.optimizely = optimizely;
        this.store = store;
    }

    public synchronized void track(EventType type) {
        Long count = counts.get(type);
        counts.put(type, count == null ? 1L : count + 1);
    }

    public void trackTiming(EventType type, long millis) {
        track(type);
        optimizely.logVerbose("OptimizelyEventTracker", "%s took %d ms", type, millis);
    }

    public synchronized void flush() {
        for (Map.Entry<EventType, Long> entry : counts.entrySet()) {
            optimizely.logVerbose("OptimizelyEventTracker", "%s x%d", entry.getKey(), entry.getValue());
        }
        counts.clear();
    }

    public void flushEvents() {
        flush();
    }
}
