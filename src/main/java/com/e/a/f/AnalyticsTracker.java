/*
 * Sends action events in the background. trackEvent joins its labels with commas, and queueRequest
 * hands an EventSendTask to a five-thread pool, using the static config, clientId and context.
 * While initialized is false, every event is dropped.
 */
package com.e.a.f;

import android.content.Context;

import com.fentario.sdk.model.TrackedItem;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsTracker {

    public static TrackedItem config;
    public static Context context;
    private static boolean initialized = false;

    private static ExecutorService executor = Executors.newFixedThreadPool(5);//will send all the calls with 5 threads
    private static HashMap<String,Integer> callCounts = new HashMap<>();//by action
    public static String clientId = "";

    public static void trackAction(String action) {
        trackEvent(action,(String[]) null);
    }

    public static void trackEvent(String action, String... labelParams) {
        StringBuilder labels = new StringBuilder();
        if (labelParams != null) {
            for (String label : labelParams) {
                // Each label gets a trailing comma, so labels a and b give a,b, and no labels give
                // an empty string.
                labels.append(label).append(",");
            }
            labels.substring(0,labels.length());
        }

        queueRequest(action, labels.toString());
    }

    private static void queueRequest(String action, String labels){
        if(!initialized)
            return;

        // Counts calls per action. The check below sends calls 1 to 9, so each action sends at
        // most nine events per process; later calls are dropped and the count stops changing.
        Integer actionTimesCalled = callCounts.get(action);

        actionTimesCalled = actionTimesCalled == null ? 0 : actionTimesCalled;
        actionTimesCalled += 1;

        if(actionTimesCalled<10){
            EventSendTask task = new EventSendTask(config, clientId,action,labels,context);
            executor.execute(task);
            callCounts.put(action,actionTimesCalled);
        }
    }
}
