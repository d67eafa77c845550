package com.optimizely.async;

/**
 * A clock that can be started and split.
 */
public interface Timer {
    void start();

    void split();

    boolean isStarted();
}
