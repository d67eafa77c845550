package com.optimizely.async;

/**
 * Measures durations on a monotonic clock but records the start on the wall clock, so clock
 * changes cannot skew the duration.
 */
public abstract class Stopwatch implements Timer {
    private long startTimestamp;
    private long startElapsed;
    private long splitElapsed;

    private boolean started;

    /**
     * Starts the stopwatch. If currently started, calling this again will restart
     * the stopwatch.
     */
    public void start() {
        startTimestamp = wallClockMillis();
        startElapsed = elapsedRealtime();
        // Clearing the split makes getSplitDuration throw until split() is called again, as long
        // as startElapsed is above 0.
        splitElapsed = 0;
        started = true;
    }

    /**
     * Splits the stopwatch's duration
     */
    public void split() {
        // Only the latest split is kept; calling this again extends the measured duration.
        splitElapsed = elapsedRealtime();
    }

    /**
     * Returns true if the stopwatch has been started
     * @return true if start has been called
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Returns time elapsed since stopwatch start
     * @return elapsed duration between last start and last split
     * @throws InvalidSplitException if the timestamps are invalid
     */
    public long getSplitDuration() throws InvalidSplitException {
        // Before any start every field is 0, which passes both checks and yields a duration of 0.
        if (!isStartValid() || !isStateValid())
            throw new InvalidSplitException("Tried to get split when watch had invalid state");

        return (splitElapsed - startElapsed);
    }

    public long getSplitDurationIn(DurationUnit toUnit) throws InvalidSplitException {
        switch (toUnit) {
            // Integer division truncates: 2999 ms gives 2.
            case SECONDS: return getSplitDuration() / 1000L;
            default:      return getSplitDuration();
        }
    }

    /**
     * Returns the system time at the last start of this stopwatch
     * @return a long representing the system time at the last start of this stopwatch, in millis
     * @throws InvalidStartException if startTimestamp is invalid
     */
    public long getStartTimestamp() throws InvalidStartException {
        if (!isStartValid())
            throw new InvalidStartException("Start timestamp is invalid");

        return startTimestamp;
    }

    public long getStartTimestampIn(DurationUnit toUnit) throws InvalidStartException {
        switch (toUnit) {
            case SECONDS: return getStartTimestamp() / 1000L;
            default:      return getStartTimestamp();
        }
    }

    public long getSplitElapsed() {
        return splitElapsed;
    }

    private boolean isStartValid() {
        return startTimestamp >= 0;
    }

    private boolean isStateValid() {
        return startElapsed >= 0 &&
                splitElapsed >= 0 &&
                splitElapsed >= startElapsed;
    }

    public abstract long wallClockMillis();

    public abstract long elapsedRealtime();
}
