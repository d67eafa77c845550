/*
 * Schedules and cancels wake-up alarms that deliver a broadcast to VerveSupportReceiver, with the
 * intent action set to the caller's class name. Each job type has a fixed request code.
 * scheduleEvent cancels the PendingIntent the caller passes in before building the new one, so a
 * caller keeps the returned PendingIntent and hands it back on the next call or to cancelEvent.
 */
package com.garrotor.advert.adattribution;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garrotor.advert.AdSdkLogger;

public class ScheduleHelper {

    /**
     * Request codes are grouped by ten-thousands per area; the first block runs 10000 to 10005.
     */
    private static final int DEFAULT_REQUEST_CODE = 10000;

    public static final int DEF_SETTINGS_REQUEST_CODE = DEFAULT_REQUEST_CODE;
    public static final int DEF_DEVICE_REQUEST_CODE = DEFAULT_REQUEST_CODE + 1;
    public static final int DEF_BATTERY_REQUEST_CODE = DEFAULT_REQUEST_CODE + 2;
    public static final int DEF_LOCATION_REQUEST_CODE = DEFAULT_REQUEST_CODE + 3;
    public static final int DEF_PROCESSES_REQUEST_CODE = DEFAULT_REQUEST_CODE + 4;
    public static final int DEF_HEADING_REQUEST_CODE = DEFAULT_REQUEST_CODE + 5;

    public static final int DEF_GOOGLE_HANDLER_REQUEST_CODE = 20000;
    public static final int DEF_ALTERNATIVE_HANDLER_REQUEST_CODE = 20001;

    public static final int DEF_DELIVER_REQUEST_CODE = 30000;

    public static final int DEF_CONFIGURATION_REQUEST_CODE = 40000;

    public static final int DEF_GEOFENCE_QUERY_REQUEST_CODE = 50000;
    public static final int DEF_GEOFENCE_SORT_REQUEST_CODE = 50001;
    public static final int DEF_GEOFENCE_DISPATCH_EVENTS_REQUEST_CODE = 50002;

    public static final int DEF_SWIRL_REQUEST_CODE = 60000;

    /**
     * Returns the new PendingIntent, or null when any step throws; the exception is logged, not
     * rethrown.
     */
    public static PendingIntent scheduleEvent(Context context, PendingIntent pendingIntent, long timeMs, String className, int requestCode, String key, String value) {
        PendingIntent pIntent = null;
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (pendingIntent != null)
                am.cancel(pendingIntent);

            Intent i = new Intent(context, VerveSupportReceiver.class);

            i.setAction(className);
            // The extra is added only when both key and value are non-empty; otherwise the intent
            // carries just the action.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                i.putExtra(key, value);
            }
            // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but replaces its extras
            // with the new ones.
            pIntent = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);

            // The elapsed-realtime base counts time spent asleep and ignores wall-clock changes. A
            // timeMs of 60000 fires one minute from now and wakes the device.
            long triggerAt = SystemClock.elapsedRealtime() + timeMs;

            // From API 19 on, set may be deferred and batched, so setExact is used for exact
            // delivery.
            if (Build.VERSION.SDK_INT >= 19)
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pIntent);
            else
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pIntent);

        } catch (Exception ex) {
            AdSdkLogger.logWarning("Cannot schedule: " + ex.getMessage());
            pIntent = null;
        }
        return pIntent;
    }

    /**
     * Same as the full overload with no extra attached.
     */
    public static PendingIntent scheduleEvent(Context context, PendingIntent pendingIntent, long timeMs, String className, int requestCode) {
        return scheduleEvent(context, pendingIntent, timeMs, className, requestCode, null, null);
    }

    /**
     * A null handle is ignored, and failures are only logged.
     */
    public static void cancelEvent(Context context, PendingIntent pendingIntent) {
        if (pendingIntent != null) {
            try {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);
            } catch (Exception ex) {
                AdSdkLogger.logWarning("Schedule - Cannot cancel event: " + ex.getMessage());
            }
        }
    }
}
