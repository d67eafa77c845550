package com.optimizely.tracking;

import com.optimizely.Optimizely;
import com.optimizely.utils.AppUtils;
import com.optimizely.async.LongCallback;

/**
 * Refreshes Optimizely after a tap goal has been recorded, unless the app context
 * suppresses it.
 */
class GoalTouchResultCallback extends LongCallback<Long> {

    final GoalTouchListener hostHandler;

    GoalTouchResultCallback(GoalTouchListener hostHandler) {
        this.hostHandler = hostHandler;
    }

    /**
     * Both arguments are ignored. Any recorded tap triggers a refresh unless the app context
     * suppresses it.
     */
    @Override
    public void onResult(boolean useDisk, Long result) {
        if (!AppUtils.isRefreshSuppressed(hostHandler.goalHandler.optimizely.getAppContext())) {
            Optimizely.refresh();
        }
    }
}
