package com.optimizely.async;

/**
 * Receives the outcome of an {@link AsyncResult}.
 */
public abstract class LongCallback<T> {

    public abstract void onResult(boolean success, T result);

    public void onCancelled() {
    }
}
