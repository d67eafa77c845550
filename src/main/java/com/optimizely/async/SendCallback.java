/*
 * Receives the stored events read for dispatchEvents, starts one SendEventsTask over them unless a
 * send is already running, and completes the caller's AsyncResult with the started task or null.
 */
package com.optimizely.async;

import android.annotation.TargetApi;
import android.util.Pair;

import java.util.ArrayList;

class SendCallback extends LongCallback<ArrayList<Pair<Long, String>>> {
    final EventsManager manager;
    final AsyncResult result;

    SendCallback(EventsManager manager, AsyncResult result) {
        this.manager = manager;
        this.result = result;
    }

    @TargetApi(11)
    @Override
    public void onResult(boolean success, ArrayList<Pair<Long, String>> events) {
        // A send may have started while the read was queued; reporting success with null keeps a
        // second task from starting beside it.
        if (manager.sendTask != null) {
            result.setResult(true, null);
        } else if (success && events != null && !events.isEmpty()) {
            manager.sendTask = new SendEventsTask(manager);

            manager.sendTask.executeOnExecutor(manager.executor,
                    events.toArray(new Pair[events.size()]));
            result.setResult(true, manager.sendTask);
        } else {
            // if there are no events, report success anyway
            result.setResult(true, null);
        }
    }

    @Override
    public void onCancelled() {
        result.cancel(true);
    }
}
