package com.optimizely.async;

import android.annotation.TargetApi;
import android.util.Pair;

import com.optimizely.util.ExecutorProvider;

import java.util.ArrayList;

/** Special callback used to implement exponential backoffs in sending events */
class BackoffCallback extends LongCallback<ArrayList<Pair<Long, String>>> {
    final EventsManager manager;

    BackoffCallback(EventsManager manager) {
        this.manager = manager;
    }

    @TargetApi(11)
    @Override
    public void onResult(boolean success, ArrayList<Pair<Long, String>> events) {
        // With no stored events the count stays put, so backoff only advances while events are
        // waiting.
        if (success && events != null && events.size() != 0) {

            // dispatch only when the backoff count is zero or a power of two other than 1
            boolean shouldDispatch = !((manager.backoffCount == 1)
                    || ((manager.backoffCount & (manager.backoffCount - 1)) != 0));

            // Counts 0, 2, 4, 8, 16, 32 and 64 dispatch, so gaps between sends double; once capped
            // at 64 every call dispatches.
            if (shouldDispatch) {
                manager.sendTask = new SendEventsTask(manager);

                manager.sendTask.executeOnExecutor(ExecutorProvider.getExecutor(),
                        events.toArray(new Pair[events.size()]));
            }

            // the backoff count is capped at 64
            manager.backoffCount = Math.min(manager.backoffCount + 1, 64);
        }
    }
}
