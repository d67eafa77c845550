package com.optimizely.tracking;

import com.optimizely.Optimizely;
import com.optimizely.utils.AppUtils;
import com.optimizely.async.LongCallback;

/**
 * Refreshes Optimizely after a page view goal has been recorded, unless the app context
 * suppresses it.
 */
class GoalResultCallback extends LongCallback<Long> {

    final GoalHandler goalHandler;

    GoalResultCallback(GoalHandler goalHandler) {
        this.goalHandler = goalHandler;
    }

    /**
     * Both arguments are ignored. Any completed page view recording triggers a refresh unless the
     * app context suppresses it.
     */
    @Override
    public void onResult(boolean useDisk, Long result) {
        if (!AppUtils.isRefreshSuppressed(goalHandler.optimizely.getAppContext())) {
            Optimizely.refresh();
        }
    }
}
