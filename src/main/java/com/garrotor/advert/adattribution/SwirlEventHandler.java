/*
 * Thin wrappers that report swirl beacon events. Start, end and not-supported go through the
 * BaseEventHandler type-based helpers with TYPE_SWIRL. Enter and exit build a BeaconGeofenceEvent
 * here and queue it with InsertEventsTask on the thread pool.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garrotor.advert.internal.Logger;

import java.util.ArrayList;
import java.util.List;

public class SwirlEventHandler extends BaseEventHandler {

    /**
     * Formats a template with the SWIRL label, so ACTION_STOPPED becomes SWIRL_STOPPED.
     */
    public static String getAction(String actionTemplate) {
		return getFormattedAction(TYPE_SWIRL, actionTemplate);
	}

	public static void reportStartEvent(Context context) {
		reportStartEvent(context, TYPE_SWIRL);
	}
	
	public static void reportEndEvent(Context context) {
		reportEndEvent(context, TYPE_SWIRL);
	}

	public static void reportDeviceNotSupported(Context context) {
		reportDeviceNotSupported(context, TYPE_SWIRL);
	}

	public static void reportEnterEvent(Context context, String id, String name) {
		reportEvent(context, GeofenceEvent.EventType.ENTER, id, name);
	}

	/**
	 * Exit reports carry no name, which reportEvent allows.
	 */
	public static void reportExitEvent(Context context, String id) {
		reportEvent(context, GeofenceEvent.EventType.EXIT, id, null);
	}

	/**
	 * Only the id is required; an empty id is dropped with a warning. Name may be null. The
	 * notification uses the fixed source swirl, so EXIT with id 7 shows Exited swirl beacon: 7.
	 */
	private static void reportEvent(Context context, GeofenceEvent.EventType eventType, String id, String name) {
		if (TextUtils.isEmpty(id)) {
			Logger.logWarning("SwirlEventHandler - invalid id: " + id);
		}
		else {
				Context appContext = context.getApplicationContext();
				List<GeofenceEvent> events = new ArrayList<GeofenceEvent>(1);
				events.add(new BeaconGeofenceEvent(eventType, id, name));
				InsertEventsTask task = new InsertEventsTask(appContext, events);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				SupportServiceUtils.showDiagnosticNotification(appContext, getNotificationText(eventType, "swirl", id));
		}
	}
}
