/*
 * Holds the engine's settings as process-wide statics, loaded by load and kept in the default
 * SharedPreferences. load resolves the application id, preferring the stored preference to
 * manifest meta-data. It also creates the device id once. The option, icon and activity setters
 * write through to preferences. The matching restore methods read them back after the process
 * restarts. All of it needs ELNOTECService.appContext set first.
 */
package com.elnotec.sdk.config;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.external.ROXConsts;
import com.elnotec.system.exceptions.MissingApplicationIdException;

import java.util.HashMap;
import java.util.UUID;

/**
 * The engine's settings. The application id comes from the preference the service writes, else from
 * the manifest meta-data ELNOTEC_APPLICATION_ID. Options, icon and activity class are kept in the
 * default preferences for a restart by the OS.
 */
public final class Config {
    static final String APP_ID = "ELNOTEC_APPLICATION_ID";
    static final String DEVICE_ID = "ELNOTEC_DEVICE_ID";
    static final String ICON = "ELNOTEC_NOTIFICATION_ICON";
    static final String ACTIVITY = "ELNOTEC_ACTIVITY_CLASS_NAME";
    /**
     * The only keys applyOptions reads from the caller's map; any other entry is ignored.
     */
    static final String[] OPTIONS = {ROXConsts.ENGINE_OPTIONS_MUTE_BLUETOOTH_OFF_ALERT, ROXConsts.ENGINE_OPTIONS_MUTE_REQUEST_ALERTS,
            ROXConsts.ENGINE_OPTIONS_START_LIMIT_AD_TARGETING, ROXConsts.ENGINE_OPTIONS_START_LOCATION_DEACTIVATED};

    private static Config instance;

    /**
     * Stays "UNKNOWN" until load succeeds, and clear sets it back.
     */
    public static String deviceId = "UNKNOWN";
    public static String applicationId;
    /**
     * Starts true. restoreOptions sets it to the inverse of the stored start_location_deactivated
     * flag.
     */
    public static boolean locationActivated = true;
    /** True while location updates run. */
    public static boolean locationEnabled;
    public static boolean targetingLimited;
    public static boolean localNotificationsEnabled;
    public static boolean muteBluetoothOffAlert;
    public static boolean muteRequestAlerts;
    public static int updateRadiusMeters = 100;
    public static int nearbyExpiryMinutes = 60;
    public static int notificationIcon;
    public static String activityClassName;
    public static FragmentActivity notificationActivity;

    public Double accuracy;
    public Double maxAge;
    public Double actionable;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext);
    }

    /**
     * instance is set only at the end of a successful load. So after a
     * MissingApplicationIdException, the next call tries the lookup again.
     */
    public static Config getInstance() throws MissingApplicationIdException {
        if (instance == null) {
            load();
        }
        return instance;
    }

    /**
     * Reads the application id and the device id (made once and kept).
     */
    public static void load() throws MissingApplicationIdException {
        SharedPreferences prefs = prefs();
        String appId = prefs.getString(APP_ID, null);
        if (appId == null) {
            try {
                ApplicationInfo info = ELNOTECService.appContext.getPackageManager().getApplicationInfo(
                        ELNOTECService.appContext.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                // Without any manifest meta-data, metaData is null, and the id counts as missing.
                appId = meta != null ? meta.getString(APP_ID) : null;
            } catch (PackageManager.NameNotFoundException e) {
                appId = null;
            }
        }
        // An empty id counts the same as an absent one.
        if (appId == null || appId.length() == 0) {
            throw new MissingApplicationIdException();
        }
        applicationId = appId;
        String device = prefs.getString(DEVICE_ID, null);
        // Created once and committed synchronously. Later loads reuse the stored value, and clear
        // does not remove it.
        if (device == null) {
            device = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID, device).commit();
        }
        deviceId = device;
        // Re-read on every load, so it follows the user's current notification setting.
        localNotificationsEnabled = NotificationManagerCompat.from(ELNOTECService.appContext).areNotificationsEnabled();
        if (instance == null) {
            instance = new Config();
        }
    }

    /**
     * Applies and stores the Boolean options that the map holds; a null map changes nothing.
     */
    public static void applyOptions(HashMap options) throws MissingApplicationIdException {
        if (options == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : OPTIONS) {
            Object value = options.get(key);
            // Only real Booleans are stored. For example, a String "true" is skipped, and keys
            // missing from the map keep their earlier stored value.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
        }
        editor.commit();
        // Runs after the commit, so all four statics reflect the merged stored values. Example: a
        // map holding only mute_request_alerts=true sets muteRequestAlerts, while the other three
        // come from storage or their false defaults.
        restoreOptions();
    }

    public static void restoreOptions() {
        SharedPreferences prefs = prefs();
        muteBluetoothOffAlert = prefs.getBoolean(ROXConsts.ENGINE_OPTIONS_MUTE_BLUETOOTH_OFF_ALERT, false);
        muteRequestAlerts = prefs.getBoolean(ROXConsts.ENGINE_OPTIONS_MUTE_REQUEST_ALERTS, false);
        targetingLimited = prefs.getBoolean(ROXConsts.ENGINE_OPTIONS_START_LIMIT_AD_TARGETING, false);
        locationActivated = !prefs.getBoolean(ROXConsts.ENGINE_OPTIONS_START_LOCATION_DEACTIVATED, false);
    }

    public static void setNotificationIcon(int icon) {
        notificationIcon = icon;
        prefs().edit().putInt(ICON, icon).commit();
    }

    public static void restoreNotificationIcon() {
        // -1 when no icon was ever stored.
        notificationIcon = prefs().getInt(ICON, -1);
    }

    public static void setActivityClassName(String className) {
        activityClassName = className;
        prefs().edit().putString(ACTIVITY, className).commit();
    }

    public static void restoreActivityClassName() {
        activityClassName = prefs().getString(ACTIVITY, null);
    }

    public static void setNotificationActivity(FragmentActivity activity) {
        // Unlike the icon and class name, this is kept only in memory, and clear drops it.
        notificationActivity = activity;
    }

    /**
     * Back to the state before the first load; the stored values stay for the next start.
     */
    public static void clear() {
        // The options, icon, class name and radius statics keep their current values. Only these
        // five fields are reset.
        instance = null;
        applicationId = null;
        deviceId = "UNKNOWN";
        locationEnabled = false;
        notificationActivity = null;
    }
}
