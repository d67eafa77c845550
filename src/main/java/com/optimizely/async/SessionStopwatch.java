/*
 * Binds the stopwatch to real clocks and turns its start time and split duration into a timed
 * session event.
 */
package com.optimizely.async;

import android.os.SystemClock;

import com.optimizely.Optimizely;
import com.optimizely.event.ExperimentsEvent;
import com.optimizely.event.TimedExperimentsEvent;

public class SessionStopwatch extends Stopwatch {
    private final Optimizely client;

    public SessionStopwatch(Optimizely client) {
        this.client = client;
    }

    public ExperimentsEvent createSnapshot(long goalId) throws InvalidSplitException, InvalidStartException {
        // Both values are in whole seconds, e.g. a split of 95,400 ms gives 95; an invalid
        // stopwatch state throws instead.
        return new TimedExperimentsEvent(client,
                        Long.toString(goalId),
                        EventType.MOBILE_SESSION.toString(),
                        getStartTimestampIn(DurationUnit.SECONDS),
                        getSplitDurationIn(DurationUnit.SECONDS));
    }

    @Override
    public long wallClockMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long elapsedRealtime() {
        // Durations use time since boot, which changes to the wall clock do not shift.
        return SystemClock.elapsedRealtime();
    }
}
