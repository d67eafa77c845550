/*
 * Shared static helpers for the beacon-style handlers. Each integer source type (iBeacon, swirl,
 * ELNOTEC) maps to two strings: a name used in notification text, and an upper-case label that
 * fills the %s in the ACTION_* templates for local broadcasts. Start and end reports act only
 * while VerveSupportService is running. Each then queues an event through InsertEventsTask on the
 * thread pool, sends a local broadcast and shows a diagnostic notification. Other reports go
 * through reportEvent, which rejects an empty id or name before queuing anything.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.garrotor.advert.AdSdkLogger;

import java.util.ArrayList;
import java.util.List;

abstract class BaseEventHandler {

	/**
	 * Source type codes. Any other value falls to the UNKNOWN branches of getSource and
	 * getSourceLabel.
	 */
	protected static final int TYPE_IBEACON = 0;
	protected static final int TYPE_SWIRL = 1;
	protected static final int TYPE_ELNOTEC = 2;

	/**
	 * Each template takes one %s filled from getSourceLabel, so TYPE_SWIRL with ACTION_STARTED
	 * gives SWIRL_STARTED. Receivers must register for the formatted string.
	 */
	public static final String ACTION_STARTED = "%s_STARTED";
	public static final String ACTION_STOPPED = "%s_STOPPED";
	public static final String ACTION_NOT_SUPPORTED = "%s_NOT_SUPPORTED";

	protected static final String ELNOTEC = "ELNOTEC";

	private static final String UNKNOWN_LABEL = "UNKNOWN";
	private static final String BEACON_LABEL = "BEACON";
	private static final String SWIRL_LABEL = "SWIRL";

	protected static String getFormattedAction(int actionType, String actionTemplate) {
		return String.format(actionTemplate, getSourceLabel(actionType));
	}
	
	/**
	 * Returns the name used in notification text, which differs from the broadcast label.
	 * TYPE_IBEACON gives iBeacon here but BEACON in getSourceLabel, and an unknown type gives
	 * unknown.
	 */
	protected static String getSource(int type) {
		String label;
		switch (type){
			case TYPE_IBEACON :
				label = "iBeacon";
				break;
			case TYPE_SWIRL :
				label = SWIRL_LABEL.toLowerCase();
				break;
			case TYPE_ELNOTEC :
				label = ELNOTEC;
				break;
			default :
				label = UNKNOWN_LABEL.toLowerCase();
		}
		return label;
	}
	
	private static String getSourceLabel(int type) {
		String label;
		switch (type) {
		case TYPE_IBEACON:
			label = BEACON_LABEL;
			break;
		case TYPE_SWIRL:
			label = SWIRL_LABEL;
			break;
		case TYPE_ELNOTEC:
			label = ELNOTEC;
			break;
		default:
			label = UNKNOWN_LABEL;
		}
		return label;
	}

	protected static void reportStartEvent(Context context, int type) {
		// Nothing is reported, broadcast or shown unless the service is running;
		// reportDeviceNotSupported has no such guard.
		if (VerveSupportService.isRunning()) {
			// Null id and name are accepted because reportEvent skips its checks for START and
			// END.
			reportEvent(context, getSource(type), GeofenceEvent.EventType.START, null, null);
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
			broadcastManager.sendBroadcast(new Intent(String.format(ACTION_STARTED, getSourceLabel(type))));
			SupportServiceUtils.showDiagnosticNotification(context.getApplicationContext(),
					                       		           getNotificationText(GeofenceEvent.EventType.START, getSource(type), null));
		}
	}

	protected static void reportEndEvent(Context context, int type) {
		if (VerveSupportService.isRunning()) {
			reportEvent(context, getSource(type), GeofenceEvent.EventType.END, null, null);
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
			broadcastManager.sendBroadcast(new Intent(String.format(ACTION_STOPPED, getSourceLabel(type))));
			SupportServiceUtils.showDiagnosticNotification(context.getApplicationContext(),
                                getNotificationText(GeofenceEvent.EventType.END, getSource(type), null));
		}
	}

	protected static void reportDeviceNotSupported(Context context, int type) {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
		broadcastManager.sendBroadcast(new Intent(String.format(ACTION_NOT_SUPPORTED, getSourceLabel(type))));
		SupportServiceUtils.showDiagnosticNotification(context.getApplicationContext(),
                                                       getNotificationText(GeofenceEvent.EventType.NOT_SUPPORTED, getSource(type), null));
	}

	protected static void reportExitEvent(Context context, String source, String id, String name) {
			reportEvent(context, source, GeofenceEvent.EventType.EXIT, id, name);

	}

	protected static void reportEvent(Context context, String source, GeofenceEvent.EventType eventType, String id, String name) {
		// START and END pass straight through. Every other event type needs a non-empty id and
		// then a non-empty name, and fails with only a warning, so callers get no error back.
		if (eventType == GeofenceEvent.EventType.START || eventType == GeofenceEvent.EventType.END) {
			// id and name are not required for Start and End events
		}
		else if (TextUtils.isEmpty(id)) {
			AdSdkLogger.logWarning("BeaconEventHandler, invalid id: " + id);
			return;
		}
		else if (TextUtils.isEmpty(name)) {
			AdSdkLogger.logWarning("BeaconEventHandler, invalid name: " + name);
			return;
		}

			Context appContext = context.getApplicationContext();
			List<GeofenceEvent> events = new ArrayList<GeofenceEvent>(1);

			// The single event is built as an IBeaconEvent whatever source string the caller
			// passed; source only feeds the notification text.
			events.add(new IBeaconEvent(eventType, id, name));
			InsertEventsTask task = new InsertEventsTask(appContext, events);
			// Insertion runs off the calling thread, so the event may not be stored yet when this
			// method returns.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			SupportServiceUtils.showDiagnosticNotification(appContext, getNotificationText(eventType, source, id));
	}

	/**
	 * Builds the diagnostic text. For example, ENTER with source swirl and id 42 gives Entered
	 * swirl beacon: 42. An event type not listed yields null, which showDiagnosticNotification
	 * ignores.
	 */
	protected static String getNotificationText(GeofenceEvent.EventType eventType, String source, String id) {
		String notificationText;
		switch (eventType) {
            case START:
                notificationText = String.format("Start monitoring %1$s beacons", source);
                break;
            case END:
                notificationText = String.format("End monitoring %1$s beacons", source);
                break;
            case ENTER:
                notificationText = String.format("Entered %1$s beacon: %2$s", source, id);
                break;
            case EXIT:
                notificationText = String.format("Exited %1$s beacon: %2$s", source, id);
                break;
            case NOT_SUPPORTED:
                notificationText = source + " monitoring is not supported on this device";
                break;
            default :
                notificationText = null;
        }

		return notificationText;
	}


}
