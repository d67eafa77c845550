/*
 * In edit mode, wraps a view's previous touch listener: each event goes to the delegate first,
 * then every ACTION_DOWN sends a tap event for the target id to the editor through
 * GoalHandler.sendEvent.
 */
package com.optimizely.tracking;

import android.view.MotionEvent;
import android.view.View;

class TapListener implements View.OnTouchListener {

    final GoalHandler goalHandler;
    private final View.OnTouchListener delegate;
    private final String targetId;
    private int lastEventHash;

    TapListener(GoalHandler goalHandler, View.OnTouchListener delegate, String targetId) {
        this.goalHandler = goalHandler;
        this.delegate = delegate;
        this.targetId = targetId;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = false;
        // Ignores an event that re-enters while it is being handled, so a delegate forwarding it
        // back causes no duplicate tap; the hash resets to 0 when done.
        if (motionEvent.hashCode() != lastEventHash) {
            lastEventHash = motionEvent.hashCode();
            try {
                if (delegate != null) {
                    result = delegate.onTouch(view, motionEvent);
                }
            } finally {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    goalHandler.sendEvent(EventType.MOBILE_TAP, targetId);
                }
            }
            lastEventHash = 0;
        }
        return result;
    }
}
