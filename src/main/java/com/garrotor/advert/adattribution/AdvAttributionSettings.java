package com.garrotor.advert.adattribution;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrotor.advert.configuration.Configuration;
import com.garrotor.advert.configuration.ConfigurationRequest;
import com.garrotor.advert.internal.HelperStaticPreferences;

/**
 * Consumer settings related to the library use
 */
public class AdvAttributionSettings {


    /**
     * PREFS_NAME_GEOFENCE, PREFS_NAME and PREFS_NAME_DIAG_MODE all name the same preferences file,
     * so keys must stay distinct across them.
     */
    private static final String PREFS_NAME_GEOFENCE = "verveapi_geofence";
    private static final String PREFS_NAME = "verveapi_geofence";
    private static final String KEY_GEOFENCE_ENABLED = "activeGeofencingEnabled";
    private static final String KEY_IBEACON_ENABLED = "iBeaconEnabled";


    private static final boolean DEFAULT_GEOFENCE_ENABLED = true;
    private static final boolean DEFAULT_IBEACON_ENABLED = true;



    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, used when no sort period is stored.
     */
    private static final long DEFAULT_SORT_PERIOD_MS = 4l * 60l * 60l * 1000l;      // 4h
    /**
     * 15 × 60 × 1000 = 900,000 ms, used when no dispatch period is stored.
     */
    private static final long DEFAULT_DISPATCH_PERIOD_MS = 15l * 60l * 1000l;       // 15 min


    // Activation and De-Activation



    private static void setGeofenceEnabled(Context context, boolean enabled) {

        // This stored value is read only when no configuration is stored.
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME_GEOFENCE, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_GEOFENCE_ENABLED, enabled);
        editor.apply();
    }
    /**
     * Returns enabled state for Geofence monitoring
     * @param context Application context
     * @return true if geofence monitoring is enabled
     */
    public static boolean isGeofenceEnabled(Context context) {

        // A stored configuration takes precedence over the preference, which defaults to true.
        Configuration config = new ConfigurationRequest(null).getStoredConfiguration(context);

        if (config != null) {
            return config.getAdvAttributionConfig().isGeofenceRegionEnabled();
        }

        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME_GEOFENCE, 0);

        return settings.getBoolean(KEY_GEOFENCE_ENABLED, DEFAULT_GEOFENCE_ENABLED);
    }

    private static void setIBeaconEnabled(Context context, boolean enabled) {

        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME_GEOFENCE, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(KEY_IBEACON_ENABLED, enabled);
        editor.apply();
    }

    /**
     * Returns enabled state for iBeacon monitoring.
     * @param context Application context
     * @return true if iBeacon monitoring is enabled
     */
    public static boolean isIBeaconEnabled(Context context) {

        // A stored configuration takes precedence over the preference, which defaults to true.
        Configuration config = new ConfigurationRequest(null).getStoredConfiguration(context);

        if (config != null) {
            return config.getAdvAttributionConfig().isIBeaconRegionEnabled();
        }

        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME_GEOFENCE, 0);

        return settings.getBoolean(KEY_IBEACON_ENABLED, DEFAULT_IBEACON_ENABLED);
    }




    // diagnostic mode
    private static final String PREFS_NAME_DIAG_MODE = "verveapi_geofence";

    /**
     * Writes only on an actual change, so refreshAll runs only when the mode flips. The value is
     * read through SharedPreferences and written through HelperStaticPreferences under the same
     * file and key.
     */
    private static void setDiagnosticMode(Context context, boolean enable) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_DIAG_MODE, 0);
        if ((settings.getBoolean("geofenceDiagnosticModeEnabled", false) != enable)) {
            HelperStaticPreferences.storeBoolean(context, PREFS_NAME_DIAG_MODE, "geofenceDiagnosticModeEnabled", enable);


            // refresh location handlers
            GeofenceLocationHandler.refreshAll();
        }
    }

    /**
     * Returns current state for diagnostic mode.
     * @param context Application context
     * @return true if diagnostic mode is enabled
     */
    public static boolean isDiagnosticModeEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_DIAG_MODE, 0);
        return settings.getBoolean("geofenceDiagnosticModeEnabled", false);
    }


    /**
     * Configure the periodic intent to sort monitored regions.
     *
     * @param value time in milliseconds.
     * @throws IllegalArgumentException if value is not positive.
     */
    public static void setPeriodForSortTask(Context context, long value)
    {
        // Zero or negative would reach ScheduleHelper unchecked, because scheduleTasks passes the
        // stored sort period straight through.
        if (value <= 0) {
            throw new IllegalArgumentException("invalid period");
        }

        HelperStaticPreferences.storeLong(context, PREFS_NAME, "geofencePeriodForSortTask", value);
    }

    /**
     * Returns the time in milliseconds for periodic intent used to sort monitored regions.
     * @param context Application context
     * @return period in milliseconds
     */
    public static long getPeriodForSortTask(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getLong("geofencePeriodForSortTask", DEFAULT_SORT_PERIOD_MS);
    }

    /**
     * Configure period for task that dispatches geofence/iBeacon events.
     *
     * @param value time in milliseconds.
     * @throws IllegalArgumentException if value is not positive.
     */
    public static void setPeriodForDispatchEventsTask(Context context, long value)
    {
        // Zero or negative would reach ScheduleHelper unchecked, because scheduleTasks passes the
        // stored dispatch period straight through.
        if (value <= 0) {
            throw new IllegalArgumentException("invalid period");
        }

        HelperStaticPreferences.storeLong(context, PREFS_NAME, "geofencePeriodForDispatchEventsTask", value);
    }

    /**
     * Returns the time in milliseconds for periodic intent used to dispatch events.
     * @param context Application context
     * @return period in milliseconds
     */
    public static long getPeriodForDispatchEventsTask(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getLong("geofencePeriodForDispatchEventsTask", DEFAULT_DISPATCH_PERIOD_MS);
    }


    // first launch

    private static final String PREFS_KEY_FIRST_LAUNCH = "activeGeofencingFirstLaunch";

    /**
     * Ad Attribution - stores whether we are launching this App for the first time or not
     * @param value true if this is the first launch
     */
    /*package*/ static void setFirstLaunch(Context context, boolean value)
    {
        // notifyFromService sets this to false after clearing geofences on first launch.
        HelperStaticPreferences.storeBoolean(context, PREFS_NAME, PREFS_KEY_FIRST_LAUNCH, value);
    }

    /**
     * Ad Attribution - is this app launching for the first time ?
     */
    /*package*/ static boolean isFirstLaunch(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // Defaults to true, so an app without the stored flag is treated as launching for the
        // first time.
        return settings.getBoolean(PREFS_KEY_FIRST_LAUNCH, true);
    }

}
