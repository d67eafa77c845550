package com.optimizely.async;

/**
 * Called once a job is complete, with its result and the error (null when there is none).
 */
public interface AsyncOnComplete {
    void onComplete(Object result, Object error);
}
