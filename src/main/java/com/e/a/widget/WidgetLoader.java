/*
 * Starts a widget fetch: load checks that a partner key is configured, creates a WidgetFetchTask
 * through WidgetTaskFactory, submits it to the ExecutorService and then logs viewed
 * recommendations. The result reaches the listener later on the main thread.
 */
package com.e.a.widget;

import android.content.Context;

import com.e.a.f.KeyValueCache;
import com.fentario.sdk.SdkException;
import com.fentario.sdk.ViewedTracker;
import com.fentario.sdk.model.TrackedItem;

import java.util.concurrent.ExecutorService;

public class WidgetLoader {

    private final TrackedItem partnerConfig;
    private final KeyValueCache timeProvider;

    private final ExecutorService executor;
    private final ViewedTracker sessionTracker;

    public WidgetLoader(TrackedItem partnerConfig, ExecutorService executor, KeyValueCache timeProvider, ViewedTracker sessionTracker) {
        this.executor = executor;
        this.partnerConfig = partnerConfig;
        this.timeProvider = timeProvider;
        this.sessionTracker = sessionTracker;
    }

    public void load(Context context, ResultListener listener, WidgetId widgetInfo) {
        // Throws on the caller's thread, before anything is submitted, when the config or its key
        // is null or empty.
        if (partnerConfig == null || partnerConfig.key == null || partnerConfig.key.equals("")) {
            throw new SdkException("partnerKey was not found, did you call the register function?");
        }

        WidgetFetchTask widgetTask = WidgetTaskFactory.create(context, widgetInfo, partnerConfig, listener, timeProvider);
        // submit returns without waiting, so view logging runs while the fetch may still be in
        // progress.
        executor.submit(widgetTask);
        sessionTracker.logViewedRecommendations(context);
    }
}
