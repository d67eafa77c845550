/*
 * Reports ELNOTEC events by building an ElnotecEvent that carries a location and monitored type,
 * queuing it through InsertEventsTask on the thread pool, and showing a diagnostic notification
 * labeled ELNOTEC. Unlike the base type-based start and end helpers, the start and end methods
 * here do not check whether the support service is running and send no local broadcast.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garrotor.advert.AdSdkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports ELNOTEC events.
 */
public class ElnotecEventHandler extends BaseEventHandler {

	public static void reportStartEvent(Context context) {
        reportEvent(context, GeofenceEvent.EventType.START, null, null, null, null);
	}
	
	public static void reportEndEvent(Context context) {
		reportEvent(context, GeofenceEvent.EventType.END, null, null, null, null);
	}

	public static void reportEnterEvent(Context context, String id, String name, Location location, MonitoredType monitoredType) {
        reportEvent(context, GeofenceEvent.EventType.ENTER, id, name, location, monitoredType);
	}

	public static void reportExitEvent(Context context, String id, String name, Location location, MonitoredType monitoredType) {
		reportEvent(context, GeofenceEvent.EventType.EXIT, id, name, location, monitoredType);
	}

	/**
	 * Validation matches the base reportEvent: START and END skip the checks, while other types
	 * need a non-empty id and name or are dropped with a warning. Location and monitoredType are
	 * passed through unchecked and may be null.
	 */
	public static void reportEvent(Context context, GeofenceEvent.EventType eventType, String id, String name, Location location, MonitoredType monitoredType) {
        if (eventType == GeofenceEvent.EventType.START || eventType == GeofenceEvent.EventType.END) {
            // id and name are not required for Start and End events
        }
        else if (TextUtils.isEmpty(id)) {
            AdSdkLogger.logWarning("ElnotecEventHandler, invalid id: " + id);
            return;
        }

        else if (TextUtils.isEmpty(name)) {
            AdSdkLogger.logWarning("ElnotecEventHandler, invalid name: " + name);
            return;
        }
			Context appContext = context.getApplicationContext();
			List<GeofenceEvent> events = new ArrayList<GeofenceEvent>(1);
			events.add(new ElnotecEvent(eventType, id, name, location, monitoredType));
			InsertEventsTask task = new InsertEventsTask(appContext, events);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			SupportServiceUtils.showDiagnosticNotification(appContext, getNotificationText(eventType, ELNOTEC, id));
	}
}
