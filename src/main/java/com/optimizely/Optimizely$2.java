/*
 * Download callback that completes the start of an Optimizely instance: a successful download
 * counts as a successful start, and a failure still counts as one only when the supplied
 * AsyncResult succeeded and the error code is not 3585.
 */
package com.optimizely;

import com.optimizely.async.AsyncResult;
import com.optimizely.analytics.EventType;
import com.optimizely.network.DownloadCallback;

class Optimizely$2 implements DownloadCallback<String> {
    final Optimizely optimizely;
    final Long startTime;
    final AsyncResult result;

    Optimizely$2(Optimizely optimizely, Long startTime, AsyncResult result) {
        this.optimizely = optimizely;
        this.startTime = startTime;
        this.result = result;
    }

    @Override
    public void onSuccess(String result) {
        if (this.optimizely.mode == RunMode.NORMAL) {
            // Elapsed time is now minus startTime, so a start at 1000 ms and a finish at 1450 ms
            // records 450, and only in NORMAL mode.
            this.optimizely.getEventTracker().trackTiming(EventType.WAIT_FOR_DATA_FILE, System.currentTimeMillis() - this.startTime.longValue());
        }

        this.optimizely.onStartComplete(true);
    }

    @Override
    public void onFailure(int errorCode) {
        this.optimizely.onStartComplete((this.result.isSuccessful()) && (errorCode != 3585));
    }
}
