package com.garrotor.advert.payload;

import android.app.PendingIntent;
import android.content.Context;

import com.garrotor.advert.adattribution.ScheduleHelper;

/**
 * Collects one kind of payload item. Its collection alarm (start_collect with its request code
 * and collect_name) is one-shot; PayloadManager schedules the next one after each collection.
 */
public abstract class PayloadHandler<C> {
    protected final Context context;
    protected String sessionId;
    protected final C config;
    private PendingIntent scheduled;

    public PayloadHandler(Context context, long sessionId, C config) {
        this.context = context;
        this.sessionId = String.valueOf(sessionId);
        this.config = config;
    }

    void setSessionId(long sessionId) {
        this.sessionId = String.valueOf(sessionId);
    }

    protected abstract String getJsonObjectName();

    protected abstract DataItem createDataItem();

    protected abstract int getRequestCode();

    public void initSchedule(long interval) {
        scheduled = ScheduleHelper.scheduleEvent(context, scheduled, interval, "start_collect", getRequestCode(),
                "collect_name", getJsonObjectName());
    }

    void cancelSchedule() {
        if (scheduled != null) {
            scheduled.cancel();
            scheduled = null;
        }
    }
}
