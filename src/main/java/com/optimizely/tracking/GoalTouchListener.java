/*
 * Wraps a view's previous touch listener in the running app. Every event goes to the delegate
 * first, and each ACTION_DOWN then queues a touch goal with the data manager, whose callback may
 * refresh Optimizely.
 */
package com.optimizely.tracking;

import android.view.MotionEvent;
import android.view.View;

/**
 * Assigned as the touch listener on goal views in the running app; records a tap goal
 * on each touch down.
 */
class GoalTouchListener implements View.OnTouchListener {

    final GoalHandler goalHandler;
    private final View.OnTouchListener delegate;
    private final String targetId;
    private int lastEventHash;

    GoalTouchListener(GoalHandler goalHandler, View.OnTouchListener delegate, String targetId) {
        this.goalHandler = goalHandler;
        this.delegate = delegate;
        this.targetId = targetId;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = false;
        // Skips an event whose hash matches the one in progress, so a delegate that routes the
        // same event back here does not cause a second delegation or tracking; the hash resets to
        // 0 afterward.
        if (motionEvent.hashCode() != lastEventHash) {
            lastEventHash = motionEvent.hashCode();
            try {
                if (delegate != null) {
                    result = delegate.onTouch(view, motionEvent);
                }
            } finally {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    goalHandler.optimizely.getDataManager()
                                    .trackTouch(targetId)
                                    .addCallback(new GoalTouchResultCallback(this));
                }
            }
            lastEventHash = 0;
        }
        return result;
    }
}
