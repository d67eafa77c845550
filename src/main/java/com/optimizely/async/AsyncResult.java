package com.optimizely.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The outcome of a job that finishes on another thread: a success flag and a value, handed to the
 * callbacks added before or after it finishes.
 */
public class AsyncResult<T> {
    /** An already finished, unsuccessful result with no value. */
    public static final AsyncResult EMPTY = new AsyncResult();

    static {
        EMPTY.setResult(false, null);
    }

    private final CountDownLatch done = new CountDownLatch(1);
    private final List<LongCallback<T>> callbacks = new ArrayList<LongCallback<T>>();
    private boolean success;
    private boolean cancelled;
    private T value;

    public void setResult(boolean success, T value) {
        finish(success, value, false);
    }

    public void cancel(boolean mayInterrupt) {
        finish(false, null, true);
    }

    private void finish(boolean success, T value, boolean cancelled) {
        List<LongCallback<T>> toCall;
        synchronized (this) {
            if (done.getCount() == 0) {
                return;
            }
            this.success = success;
            this.value = value;
            this.cancelled = cancelled;
            done.countDown();
            toCall = new ArrayList<LongCallback<T>>(callbacks);
            callbacks.clear();
        }
        for (LongCallback<T> callback : toCall) {
            call(callback);
        }
    }

    private void call(LongCallback<T> callback) {
        if (cancelled) {
            callback.onCancelled();
        } else {
            callback.onResult(success, value);
        }
    }

    public void addCallback(LongCallback<T> callback) {
        synchronized (this) {
            if (done.getCount() != 0) {
                callbacks.add(callback);
                return;
            }
        }
        call(callback);
    }

    /** Waits for the result and returns its value (null when cancelled). */
    public T get() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return value;
    }

    /** Waits for the result and tells whether it succeeded. */
    public boolean isSuccess() {
        get();
        return success;
    }

    /** Whether the result has finished successfully by now, without waiting. */
    public synchronized boolean isSuccessful() {
        return done.getCount() == 0 && success;
    }

    /** The value as it stands now, without waiting. */
    public synchronized T getMessage() {
        return value;
    }
}
