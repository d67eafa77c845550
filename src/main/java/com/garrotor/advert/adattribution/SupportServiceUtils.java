/*
 * Static helpers for the attribution support service: Google Play services checks, starting and
 * signaling VerveSupportService, adding and removing geofences through GeofenceRequester, turning
 * regions into Play geofences and id arrays, recording geofence events, and the partner keyword.
 * postGeofenceEvents builds GeofenceEvent objects and queues them with InsertEventsTask on the
 * thread pool. It then sends a local broadcast and a notification, both gated on diagnostic mode.
 * The static lastNotificationTime is shared by every notification and limits sound and vibration
 * to one per interval.
 */
package com.garrotor.advert.adattribution;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.Geofence;
import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.internal.Logger;
import com.garrotor.advert.internal.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SupportServiceUtils {

    /**
     * Name of the private preferences file that holds the partner keyword.
     */
    public static final String SUPPORT_SETTINGS = "VerveSupportSettings.SupportSettings";

    static final String ATTRIBUTION_ENABLED_ACTION = "ADV_ATTRIBUTION_ENABLED";

     static final String ATTRIBUTION_DISABLED_ACTION = "ADV_ATTRIBUTION_DISABLED";

    static final String GEOFENCE_DB_UPDATED_ACTION = "GEOFENCE_DB_UPDATED";

    /**
     * Minimal interval (milliseconds) for geofence event notification (for diagnostic purpose)
     */
    static final long NOTIFICATION_INTERVAL_MS = 5 * 1000;

    private static final int CHECK_AVAILABLE = 0;
    private static final int CHECK_NEEDS_UPDATE = 1;

    /**
     * Epoch milliseconds of the last notification that played sound. It starts at 0, so the first
     * notification always plays sound.
     */
    static long lastNotificationTime = 0;

    /**
     * Maps the Play services status to a boolean. CHECK_AVAILABLE is true only for SUCCESS, and
     * CHECK_NEEDS_UPDATE only for SERVICE_VERSION_UPDATE_REQUIRED. So a device needing an update
     * reads false for availability and true for needs-update. Any exception gives false for both.
     */
    private static boolean checkGooglePlayServices(Context context, int checkType) {
        boolean result = true;
        try {
            // checks for Google Services
            int errorCode = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (checkType == CHECK_AVAILABLE) {
                result = (errorCode == ConnectionResult.SUCCESS);
            } else {
                result = (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
            }
        } catch (Exception ex) {
            AdSdkLogger.logWarning("GooglePlayServices not available: " + ex.getMessage());
            result = false;
        }
        return result;
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return checkGooglePlayServices(context, CHECK_AVAILABLE);
    }

    public static boolean googlePlayServicesNeedsUpdate(Context context) {
        return checkGooglePlayServices(context, CHECK_NEEDS_UPDATE);
    }

    /**
     * Called on the main thread when Play services needs an update. The background service shows
     * no prompt for it, so nothing is done here.
     */
    static void initGMSSilently(VerveSupportService service) {
        AdSdkLogger.logWarning("GooglePlayServices needs an update");
    }

    public static boolean startSupportService(Context context) {
        context = context.getApplicationContext();
        Intent serviceIntent = new Intent(context, VerveSupportService.class);
        serviceIntent.setAction("start_support_service");
        return startSupportService(context, serviceIntent);
    }

    /**
     * Returns true only when startService returned a component. A thrown exception, such as a
     * missing permission, is logged and yields false.
     */
    public static boolean startSupportService(Context context, Intent serviceIntent) {
        ComponentName service = null;
        try {
            context = context.getApplicationContext();

            service = context.startService(serviceIntent);
        } catch (Exception ex) {
            Logger.logWarning("No Permission to start Service: " + ex.getMessage());
        }

        return service != null;
    }

    /**
     * Forwards an action to VerveSupportService only when at least one location permission is
     * granted and the service is already running; it never starts a stopped service. Both
     * permission checks are evaluated because the or does not short-circuit.
     */
    private static void notifySupportService(Context context, final String action) {

        if (Utils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) |
                Utils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (VerveSupportService.isRunning()) {
                // notify the running service
                Context appContext = context.getApplicationContext();
                Intent dlgIntent = new Intent(appContext, VerveSupportService.class);
                dlgIntent.setAction(action);
                appContext.startService(dlgIntent);
            }
        }
        else {
            Logger.logWarning("Please add/enable android.permission.ACCESS_FINE_LOCATION or android.permission.ACCESS_COARSE_LOCATION permission");
        }

    }

    /**
     * Returns the PendingIntent to start the Geofence Transition Service
     */
    static PendingIntent getGeofenceServicePendingIntent(Context context) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every call returns a PendingIntent
        // matching the same service intent.
        context = context.getApplicationContext();
        Intent geofenceIntent = new Intent(context, GeofenceTransitionService.class);

        PendingIntent transitionPendingIntent = PendingIntent.getService(context, 0,
                geofenceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return transitionPendingIntent;
    }

    /**
     * Adds the given geofences
     */
    static void addGeofences(Context context, List<Geofence> geofences, GeofenceRequestCallback callback) {
        // When Play services is unavailable, the callback fails at once on the calling thread with
        // ADD_LIST and no request is made. The remove variants follow the same pattern with their
        // own request types.
        if (!isGooglePlayServicesAvailable(context)) {
            callback.onRequestFailure(GeofenceRequester.RequestType.ADD_LIST, new IllegalStateException("Google Play Services not available"));
        }
        else {
            context = context.getApplicationContext();
            GeofenceRequester geofenceRequester = new GeofenceRequester(context);
            geofenceRequester.addGeofences(geofences, callback);
        }
    }

    /**
     * Removes the given geofences
     */
    static void removeGeofences(Context context, List<Geofence> geofences, GeofenceRequestCallback callback) {
        if (!isGooglePlayServicesAvailable(context)) {
            callback.onRequestFailure(GeofenceRequester.RequestType.REMOVE_LIST, new IllegalStateException("Google Play Services not available"));
        }
        else {
            context = context.getApplicationContext();
            GeofenceRequester geofenceRequester = new GeofenceRequester(context);
            geofenceRequester.removeGeofences(geofences, callback);
        }

    }

    static void removeAllGeofences(Context context, GeofenceRequestCallback callback) {
        if (!isGooglePlayServicesAvailable(context)) {
            callback.onRequestFailure(GeofenceRequester.RequestType.REMOVE_ALL, new IllegalStateException("Google Play Services not available"));
        }
        else {
            context = context.getApplicationContext();
            GeofenceRequester geofenceRequester = new GeofenceRequester(context);
            geofenceRequester.removeAllGeofences(callback);
        }

    }

    /**
     * Null in gives null out. Beacon regions are skipped, so the result can be shorter than the
     * input. getRegionIds does not filter, so positions in the two outputs need not line up.
     */
    static List<Geofence> toGeofences(List<GeofenceRegion> regions) {
        List<Geofence> gfList;
        if (regions == null)
            gfList = null;
        else {

            gfList = new ArrayList<Geofence>(regions.size());
            for (GeofenceRegion region : regions) {
                // filter out the beacon regions
                if (!(region instanceof BeaconRegion))
                    gfList.add(region.toGeofence());
            }
        }
        return gfList;
    }

    /**
     * Copies ids in list order. Null in gives null out, and an empty list gives an empty array.
     */
    static String[] getRegionIds(List<GeofenceRegion> regions) {
        String[] regionIds;

        if (regions == null)
            regionIds = null;
        else {
            regionIds = new String[regions.size()];
            for (int i = 0; i < regions.size(); i++) {
                regionIds[i] = regions.get(i).getId();
            }
        }
        return regionIds;
    }

    static void postGeofenceEvents(Context context, GeofenceEvent.EventType eventType, MonitoredType monitoredType, final String[] regionIds, Location curLocation) {
        context = context.getApplicationContext();

        List<GeofenceEvent> events;

        // With region ids, one event per id, all with the same monitored type. Without them, a
        // single event with the current latitude and longitude, or with null coordinates when no
        // location is given. Each event is stamped with the current time.
        if (regionIds != null && regionIds.length > 0) {
            events = new ArrayList<GeofenceEvent>(regionIds.length);
            for (String id : regionIds) {
                GeofenceEvent event = new GeofenceEvent(eventType, new Date(), monitoredType, id);
                events.add(event);
            }
        } else {
            events = new ArrayList<GeofenceEvent>(1);
            if (curLocation != null) {
                GeofenceEvent event = new GeofenceEvent(eventType, new Date(), curLocation.getLatitude(), curLocation.getLongitude());
                events.add(event);
            } else {
                GeofenceEvent event = new GeofenceEvent(eventType, new Date(), null, null);
                events.add(event);
            }
        }

        InsertEventsTask insertTask = new InsertEventsTask(context, events);
        insertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // send diagnostic notification
        sendDiagnosticBroadcast(context, eventType.getBroadcastAction(context));
        // With null regionIds the text is null, so only the broadcast can go out; an empty array
        // still produces text with an empty id list.
        showDiagnosticNotification(context, getGeofenceEventText(eventType, monitoredType, regionIds));
    }

    /**
     * Skipped unless diagnostic mode is on and the action is non-empty, so a null from
     * getBroadcastAction sends nothing.
     */
    static void sendDiagnosticBroadcast(Context context, final String action) {
        if (AdvAttributionSettings.isDiagnosticModeEnabled(context) && action != null && action.length() > 0) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent(action);

            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Shows nothing unless diagnostic mode is on, the text is non-null, and the app declares both
     * a label resource and an icon. The title and small icon are taken from those two values.
     */
    static void showDiagnosticNotification(final Context context, String notificationText) {
        // notify app(s) about such events
        if (AdvAttributionSettings.isDiagnosticModeEnabled(context) && notificationText != null &&
            context.getApplicationInfo().labelRes > 0 && context.getApplicationInfo().icon > 0) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getString(context.getApplicationInfo().labelRes))
                    .setContentText(notificationText)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText));

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // content intent for taps on the notification
            Intent notifyIntent = new Intent();
            // An activity started from a non-activity context needs NEW_TASK. FLAG_CANCEL_CURRENT
            // replaces any earlier PendingIntent for request code 0.
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            context,
                            0,
                            notifyIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);

            builder.setContentIntent(pendingIntent);

            long now = new Date().getTime();
            // Folds the 64-bit time into an int by xoring its high and low halves. Notifications
            // posted in the same millisecond share an id, and the later one replaces the earlier.
            int notificationId = (int)(now ^ (now >>> 32));

            final Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

            // play sound and vibrate at most once per notification interval
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            // Sound and vibration play only when more than 5000 ms have passed since the last
            // notification that had them. If that one was at time t, a notification at t+3000 is
            // silent, while one at t+6000 sounds and moves the mark.
            if (now - lastNotificationTime > NOTIFICATION_INTERVAL_MS) {
                lastNotificationTime = now;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            }

            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Returns null when monitoredType or regionIds is null, or for event types other than the four
     * handled, which makes showDiagnosticNotification skip. Ids are comma-joined, so ENTER with
     * ids a and b gives Entered <type>(s): a,b.
     */
    private static String getGeofenceEventText(GeofenceEvent.EventType eventType, MonitoredType monitoredType, final String[] regionIds) {

        String notificationText = null;

        if (monitoredType != null && regionIds != null) {
            switch (eventType) {
                case START:
                    notificationText = String.format("Start monitoring %1$s(s): %2$s", monitoredType.toString(), TextUtils.join(",", regionIds));
                    break;
                case END:
                    notificationText = String.format("End monitoring %1$s(s): %2$s", monitoredType.toString(), TextUtils.join(",", regionIds));
                    break;
                case ENTER:
                    notificationText = String.format("Entered %1$s(s): %2$s", monitoredType.toString(), TextUtils.join(",", regionIds));
                    break;
                case EXIT:
                    notificationText = String.format("Exited %1$s(s): %2$s", monitoredType.toString(), TextUtils.join(",", regionIds));
                    break;

            }
        }

        return notificationText;
    }

    private static String getStoredPartnerKeyword(Context context) {
        context = context.getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences(SUPPORT_SETTINGS, Context.MODE_PRIVATE);
        String partnerKeyword = prefs.getString("verve_sdk_partner_keyword", null);
        return partnerKeyword;
    }

    /**
     * Null or empty keywords are ignored, so a stored value is never cleared here; apply writes
     * asynchronously.
     */
    static void storePartnerKeyword(Context context, String partnerKeyword) {
        if (!TextUtils.isEmpty(partnerKeyword)) {
            context = context.getApplicationContext();

            SharedPreferences prefs = context.getSharedPreferences(SUPPORT_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("verve_sdk_partner_keyword", partnerKeyword);
            editor.apply();
        }

    }

    /**
     * A stored non-empty keyword wins. Otherwise it falls back to the string resource named
     * verve_sdk_partner_keyword.
     */
    public static String getPartnerKeyword(Context context) {
        String partnerKeyword = getStoredPartnerKeyword(context);
        if (TextUtils.isEmpty(partnerKeyword)) {
            partnerKeyword = Utils.getResString(context, "verve_sdk_partner_keyword");
        }
        return partnerKeyword;
    }
}
