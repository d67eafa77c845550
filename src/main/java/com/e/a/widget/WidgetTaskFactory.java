/*
 * Creates a new WidgetFetchTask per call with all five arguments passed through unchanged, so each
 * WidgetLoader load gets its own task.
 */
package com.e.a.widget;

import android.content.Context;

import com.e.a.f.KeyValueCache;
import com.fentario.sdk.model.TrackedItem;

public class WidgetTaskFactory {
    public static WidgetFetchTask create(Context context, WidgetId widgetInfo, TrackedItem partnerConfig,
                                         ResultListener listener, KeyValueCache tracker) {
        return new WidgetFetchTask(context, widgetInfo, partnerConfig, listener, tracker);
    }
}
