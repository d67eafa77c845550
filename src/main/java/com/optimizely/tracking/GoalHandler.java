/*
 * Routes goal tracking for views according to Optimizely's edit mode. In edit mode, page views and
 * taps become event maps sent through the editor module. Otherwise they go to the data manager,
 * whose completion callbacks may refresh Optimizely. attachListener replaces a view's touch
 * listener with a wrapper that keeps the previous listener as its delegate; the previous listener
 * is found by reading View's private listener fields through reflection. The reflected fields are
 * looked up once and cached in static fields shared by all handlers.
 */
package com.optimizely.tracking;

import android.view.View;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles goal activity on views. In edit mode the events are sent to the editor,
 * otherwise they are recorded through the data manager.
 */
public class GoalHandler {

    public GoalHandler(Optimizely optimizely, OptimizelyViewModule optimizelyViewModule,
                       EditorModule messenger) {
        this.optimizely = optimizely;
        this.viewModule = optimizelyViewModule;
        this.messenger = messenger;
    }

    public void trackPageView(String optimizelyId) {
        if (optimizely.isEditMode()) {
            // The editor receives the id after AppUtils.formatViewId; the data manager below gets
            // it unformatted.
            sendEvent(EventType.MOBILE_VIEW, AppUtils.formatViewId(optimizelyId));
        } else {
            // On completion, GoalResultCallback refreshes Optimizely unless the app context
            // suppresses it.
            optimizely.getDataManager()
                    .trackView(optimizelyId)
                    .addCallback(new GoalResultCallback(this));
        }
    }

    public void attachListener(View view, String optimizelyId) {
        if (optimizely.isEditMode()) {
            attachTapListener(view, optimizelyId);
        } else {
            attachGoalListener(view, optimizelyId);
        }
    }

    private void attachGoalListener(View view, String optimizelyId) {
        View.OnTouchListener goalListener = findTouchListener(view, optimizely);
        // Skips views that are already wrapped, so repeated attach calls do not nest wrappers; any
        // other existing listener becomes the delegate.
        if (!(goalListener instanceof GoalTouchListener)) {
            view.setOnTouchListener(new GoalTouchListener(this, goalListener, optimizelyId));
        }
    }

    private void attachTapListener(View view, String optimizelyId) {
        View.OnTouchListener tapListener = findTouchListener(view, optimizely);
        if (!(tapListener instanceof TapListener)) {
            view.setOnTouchListener(new TapListener(this, tapListener, optimizelyId));
        }
    }

    /**
     * Returns the view's current touch listener, or null when none is set, when its listener-info
     * holder is null, or when reflection fails; a failure writes a conditional log line instead of
     * throwing.
     */
    static View.OnTouchListener findTouchListener(View view, Optimizely optimizely) {
        try {
            // Only touchListenerField is tested: if the first lookup succeeded but the second
            // threw, both lookups are repeated on the next call.
            if (touchListenerField == null) {
                listenerInfoField = View.class.getDeclaredField("mListenerInfo");
                listenerInfoField.setAccessible(true);
                touchListenerField = listenerInfoField.getType().getDeclaredField("mOnTouchListener");
                touchListenerField.setAccessible(true);
            }
            Object listenerInfo = listenerInfoField.get(view);
            return listenerInfo == null ? null :
                    (View.OnTouchListener) touchListenerField.get(listenerInfo);
        } catch (Exception e) {
            optimizely.logConditional(true, LOG_TAG,
                    "Failure in finding on touch listener for view {%s} ", view);
        }

        return null;
    }

    public void sendEvent(EventType type, String optimizelyId) {
        // Events are dropped silently while Optimizely is not started or when no editor module was
        // given.
        if (optimizely.isStarted() && messenger != null) {
            // The resulting map has action=event, details holding the type label and id, and
            // additionalInfo listing the id once.
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("action", "event");
            Map<String, Object> details = new HashMap<String, Object>();
            details.put("type", type.getLabel());
            details.put("optimizelyId", optimizelyId);
            event.put("details", details);
            List<String> additionalInfo = new ArrayList<String>();
            additionalInfo.add(optimizelyId);
            event.put("additionalInfo", additionalInfo);
            messenger.sendMap(event);
        }
    }

    final Optimizely optimizely;
    private final OptimizelyViewModule viewModule;
    private final EditorModule messenger;
    private final static String LOG_TAG =  "OptimizelyGoalHandler";
    private static Field listenerInfoField = null;
    private static Field touchListenerField = null;

}
