/*
 * Watches touches on a view for a roughly circular gesture and, when one ends in normal run mode,
 * shows the editor module's preview manager. attach installs the listener over the view's current
 * touch listener, found by GoalHandler.findTouchListener, which becomes the delegate. onTouch
 * forwards each event to that delegate and then passes it to handleEvent. handleEvent collects the
 * points of one down-move-up sequence and tests them with isCircular.
 */
package com.optimizely.tracking;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.RunMode;

import java.util.ArrayList;
import java.util.List;

public class ScrollTouchListener implements View.OnTouchListener {
    private final View.OnTouchListener delegate;
    private int phase = 0;  // 0: touch not detected, 1: touching, 2: ended touch
    private final List<Pair<Float, Float>> points = new ArrayList<Pair<Float, Float>>();

    private OptimizelyEditorModule editorModule;
    private final Optimizely optimizely;

    private final OptimizelyViewModule viewModule;

    private int lastEventHash;

    ScrollTouchListener(View.OnTouchListener delegate, Optimizely optimizely,
                        OptimizelyEditorModule editorModule,
                        OptimizelyViewModule viewModule) {
        this.delegate = delegate;
        this.editorModule = editorModule;
        this.optimizely = optimizely;
        this.viewModule = viewModule;
    }

    public static void attach(View view, Optimizely optimizely,
                              OptimizelyEditorModule editorModule,
                              OptimizelyViewModule viewModule) {
        View.OnTouchListener goalListener = GoalHandler.findTouchListener(view, optimizely);
        // Views that already carry this listener or a goal touch listener are left alone.
        if (!(goalListener instanceof ScrollTouchListener) && !(goalListener instanceof GoalTouchListener)) {
            ScrollTouchListener listener = new ScrollTouchListener(goalListener, optimizely,
                    editorModule, viewModule);
            view.setOnTouchListener(listener);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = false;
        // Uses the same re-entry guard as the goal listeners: an event that is already being
        // handled is ignored, and the hash resets to 0 afterward.
        if (motionEvent.hashCode() != lastEventHash) {
            lastEventHash = motionEvent.hashCode();
            try {
                if (delegate != null) {
                    result = delegate.onTouch(view, motionEvent);
                }
            } finally {
                // Placed in finally so gesture tracking still runs when the delegate throws.
                handleEvent(motionEvent);
            }
            lastEventHash = 0;
        }
        return result;
    }

    private void handleEvent(MotionEvent motionEvent) {
        // When events cannot be sent, points and phase are left untouched.
        if (!optimizely.canSendEvents()) { return; }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (phase == 1) {
                    // A move can batch several samples; the historical ones are added before the
                    // current position so the path keeps its order.
                    int historySize = motionEvent.getHistorySize();
                    for (int i = 0; i < historySize; i++) {
                        Pair<Float, Float> historicalPoint = new Pair<Float, Float>(
                                motionEvent.getHistoricalX(i),
                                motionEvent.getHistoricalY(i));
                        points.add(historicalPoint);
                    }
                    Pair<Float, Float> currentPoint = new Pair<Float, Float>(
                            motionEvent.getX(),
                            motionEvent.getY());
                    points.add(currentPoint);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Each press starts a new gesture, and points from the previous gesture are
                // discarded.
                points.clear();
                phase = 1;
                break;
            case MotionEvent.ACTION_UP:
                // Phase 2 lasts until the next press, so later moves add no points and a second up
                // does nothing.
                if (phase == 1) {
                    phase = 2;
                    if (isCircular() && Optimizely.getMode() == RunMode.NORMAL) {
                        editorModule.getPreviewManager().show();
                    }
                }
                break;
        }
    }

    private boolean isCircular() {
        // Fewer than 10 samples never count as a circle.
        if (points.size() < 10) return false;
        // the gesture is circular when the points stay close to their mean distance from the centroid
        float MIN_RADIUS = 100.0f;
        double THRESHOLD = 0.2;
        float total_x = 0.0f;
        float total_y = 0.0f;
        for (Pair<Float, Float> point : points) {
            total_x += point.first;
            total_y += point.second;
        }
        float centroid_x = total_x / points.size();
        float centroid_y = total_y / points.size();
        float radiusSum = 0.0f;
        for (Pair<Float, Float> point : points) {
            radiusSum += Math.sqrt(
                    Math.pow(point.first - centroid_x, 2) +
                            Math.pow(point.second - centroid_y, 2));
        }
        float meanRadius = radiusSum / points.size();
        // Rejects small loops; coordinates come from getX and getY, so this threshold is 100
        // view-local pixels.
        if (meanRadius < MIN_RADIUS) return false;
        float circularityScore = 0.0f;
        for (Pair<Float, Float> point : points) {
            double distanceToCentroid = Math.sqrt(
                    Math.pow(point.first - centroid_x, 2) +
                            Math.pow(point.second - centroid_y, 2));
            double deviation = Math.abs(meanRadius - distanceToCentroid);
            double percentError = deviation / meanRadius;
            circularityScore += percentError;
        }
        float meanCircularityScore = circularityScore / points.size();
        // Example: ten points at x = 0, 100, ..., 900 on one line give a centroid at x = 450 and
        // distances of 450, 350, 250, 150 and 50, each twice. The mean radius is 250 and the
        // relative deviations average 0.48, so the line fails the 0.2 threshold. Points spaced
        // evenly on a circle of radius 150 score 0 and pass.
        return meanCircularityScore < THRESHOLD;
    }

}
