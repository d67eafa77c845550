package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' PendingResult: a result computed when asked for, delivered
 * to the callback on the main thread unless cancelled first.
 */
public abstract class PendingResult<R extends Result> {
    private boolean canceled;

    /** Computes the result; called on the main thread when it is delivered. */
    protected abstract R compute();

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onResult(compute());
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
