/*
 * Runs the SDK's location pipeline. It picks a Play-services or alternative location handler,
 * feeds it settings derived from configuration and the current battery level, and receives the
 * fixes the handler reports. Each fix is time-corrected where needed, stored unfuzzed in shared
 * preferences, and forwarded fuzzed to the registered LocationListener. BatteryLevelReceiver
 * updates batteryLevel and reschedules the handler when the threshold is crossed. A handler exists
 * only after init, and clear() ends the instance and also unregisters the battery receiver.
 */
package com.garrotor.advert.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.adattribution.VerveSupportService;
import com.garrotor.advert.configuration.LocationConfig;
import com.garrotor.advert.internal.Utils;
import com.garrotor.advert.internal.WakeLockManager;
import com.garrotor.advert.payload.BatteryPayloadHandler;

/**
 * Location provider class that handles location updates
 *
 */
public final class LocationProxy implements LocationUpdateListener {

    /**
     * Use network to get locations
     */
    public static final int NETWORK_PROVIDER = 0;
    /**
     * Use gps to get locations
     */
    public static final int GPS_PROVIDER = 1;

    public static final int PASSIVE_PROVIDER = 3;

    /**
     * Key to save location fix time
     */
    private static final String TIME_KEY = "locTime";
    /**
     * Key to save location accuracy
     */
    private static final String ACCURACY_KEY = "locAccuracy";

    private static final String LONG_KEY = "locLong";
    private static final String LAT_KEY = "locLat";
    private static final String PROVIDER_KEY = "LocProvider";
    private static final String SPEED_KEY = "locSpeed";
    private static final String ALTITUDE_KEY = "locAltitude";
    private static final String BEARING_KEY = "locBearing";
    /**
     * Each key is joined with PREFIX or DWELL_PREFIX in prefixedKey, so the regular and dwell
     * copies of a location share one preferences file without colliding.
     */
    private static final String PREFIX = "LocationProxy_";
    private static final String DWELL_PREFIX = "LocationProxy_Dwell_";

    /**
     * Current android context.
     */
    private final Context context;

    /**
     * Current location handler
     */
    volatile LocationHandler locationHandler;

    /**
     * Are we currently in background?
     */
    private boolean foreground = true;
    /**
     * Current fix interval, depends on background mode
     */
    private int foregroundIntervalMs = LocationConfig.FOREGROUND_UPDATE_INTERVAL_MS;

    /**
     * Current background fix interval, depends on background mode
     */
    private int backgroundIntervalMs = LocationConfig.BACKGROUND_UPDATE_INTERVAL_MS;

    /**
     * Time of low battery interval
     */
    private int foregroundLowBattMs = LocationConfig.FOREGROUND_UPDATE_INTERVAL_LOW_BATT_MS;

    /**
     * Time of low battery interval
     */
    private int backgroundLowBattMs = LocationConfig.BACKGROUND_UPDATE_INTERVAL_LOW_BATT_MS;
    /**
     * Request duration/time out
     */
    private int durationMs = LocationConfig.SAMPLING_INTERVAL_MS;
    /**
     * Foreground location request duration/time out
     */
    private int foregroundDurationMs = 5000;
    /**
     * Background location request duration/time out
     */
    private int backgroundDurationMs = 5000;

    /**
     * Foreground location source
     */
    private int foregroundSource = 1;
    /**
     * Background location source
     */
    private int backgroundSource = 1;
    /**
     * Distance to check in dwell mode
     */
    private int dwellThresholdM = LocationConfig.DEFAULT_DWELL_THRESHOLD_M;
    /**
     * Max constant duration for fibonacci
     */
    private int fibonacciLimit = LocationConfig.DEFAULT_FIBONACCI_LIMIT;

    /**
     * Current battery level
     */
    float batteryLevel;

    /**
     * Current battery threshold
     */
    private float batteryThreshold;
    
    /**
     * Battery state broadcast receiver
     */
    private final BatteryLevelReceiver batteryReceiver;

    /**
     * Saves whether the Google Play Service is available
     */
    private final boolean hasGooglePlay;

    /**
     * Saves whether we have to force the use of AlternativeLocationHandler
     * by not using GoogleLocationHandler even if GooglePlayService is available
     */
    private boolean forceAlternative;

    /**
     * Instance of the currently registered (or soon to be registered) location update listener
     */
    private LocationListener locationListener;

    /**
     * Creates new Location proxy instance
     */
    public LocationProxy(Context context, LocationConfig locConfig, float batteryThreshold)
    {
        this.context = context;

        // Play-services availability is checked only once; every later handler choice in
        // createHandler reuses this value.
        hasGooglePlay = isGooglePlayAvailable(context);

        applyConfig(locConfig, batteryThreshold);

        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to updates.
        Intent batteryStateIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The BatteryPayloadHandler value is divided by 100 here. BatteryLevelReceiver later
        // replaces batteryLevel with level / scale, and both are compared against
        // batteryThreshold.
        batteryLevel = (float) BatteryPayloadHandler.getBatteryLevel(batteryStateIntent) / 100;

        batteryReceiver = new BatteryLevelReceiver(this);
        // This registration stays in place until clear() unregisters it.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Overwrites every tunable field from the config except forceAlternative, which only reInit
     * updates. The long values are narrowed to int, so a millisecond value above
     * Integer.MAX_VALUE, about 24.8 days, would wrap.
     */
    private void applyConfig(LocationConfig locConfig, float batteryThreshold) {
        foregroundIntervalMs = (int) locConfig.getForegroundMs();
        backgroundIntervalMs = (int) locConfig.getBackgroundMs();
        foregroundLowBattMs = (int) locConfig.getForegroundLowBattMs();
        backgroundLowBattMs = (int) locConfig.getBackgroundLowBattMs();
        this.batteryThreshold = batteryThreshold;
        durationMs = (int) locConfig.getDurationMs();
        foregroundDurationMs = (int) locConfig.getForegroundDurationMs();
        backgroundDurationMs = (int) locConfig.getBackgroundDurationMs();

        foregroundSource = locConfig.getForegroundSource();
        backgroundSource = locConfig.getBackgroundSource();
        dwellThresholdM = locConfig.getDwellThresholdM();
        fibonacciLimit = locConfig.getFibonacciLimit();
    }

    /**
     * Checks whether the Google Play Service is available or not
     * @param c context
     * @return
     */
    private boolean isGooglePlayAvailable(Context c) {
        // Any exception thrown by the availability check is logged and treated as unavailable.
        boolean available = false;
        try {
            available = com.google.android.gms.common.GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(c) == ConnectionResult.SUCCESS;
        } catch (Exception e){
            AdSdkLogger.logWarning("GooglePlayServices not available"+ e.getMessage());
        }
        return available;
    }



    public void init(boolean foreground)
    {
        // get current background status
        this.foreground = foreground;
        // Replaces any existing handler, because createHandler destroys the old one first. The
        // handler's constructor calls start() immediately.
        locationHandler = createHandler();
    }

    /**
     * Creates handler for current state
     * @return
     */
    private LocationHandler createHandler()
    {
        if(locationHandler != null)
        {
            locationHandler.destroy();
        }
        LocationHandlerSettings settings = createSettings();
        // The Google handler is used only when Play services was available at construction and
        // forceAlternative is false. forceAlternative starts false and changes only in reInit.
        return hasGooglePlay && !forceAlternative ? new GoogleLocationHandler(settings, foreground, this, context) : new AlternativeLocationHandler(settings, foreground, this, context);
    }

    /**
     * Creates new settings for location handler
     * @return
     */
    final LocationHandlerSettings createSettings()
    {
        // Each call builds a new settings object, so a handler keeps the values it was given until
        // updateSettings hands it another.
        LocationHandlerSettings result = new LocationHandlerSettings();
        // The intervals depend on the battery level at this moment. With threshold 0.2, a level of
        // 0.5 selects the normal intervals, while a level of 0.2 or below selects the low-battery
        // ones.
        result.backgroundIntervalMs = selectBackgroundMs();
        result.foregroundIntervalMs = selectForegroundMs();

        result.durationMs = durationMs;
        result.backgroundDurationMs = backgroundDurationMs;
        result.foregroundDurationMs = foregroundDurationMs;

        result.foregroundSource = foregroundSource;
        result.backgroundSource = backgroundSource;

        result.dwellThresholdM = dwellThresholdM;
        result.fibonacciLimit = fibonacciLimit;

        return result;
    }

    @Override
    public void onLocationUpdated(Location l, boolean fromHandler,
                                  LocationHandler.LocationHandlerType handlerType) {

        // Fixes reported with fromHandler false, such as the one
        // LocationHandler.finishLocationRequest sends, get their time rebased; all others are
        // stored as given.
        if (!fromHandler){
                l = correctTime(l);
        }

        // The fix is stored unfuzzed, and only if it has accuracy (see saveLocation); only the
        // listener receives the fuzzed copy.
        saveLastLocation(context, l);

        Location fuzzedLocation = Utils.getFuzzedLocation(l);

        // Without a listener, the fix is still saved, just not forwarded.
        if (locationListener!=null)
            locationListener.onLocationUpdated(fuzzedLocation);
    }

    @SuppressLint("NewApi")
    static Location correctTime(Location l){
        // Rebases the fix time onto the wall clock, using the fix's age on the monotonic clock.
        // For example, a fix 3,000,000,000 ns old is 3000 ms old, so with currentTimeMillis at
        // 1,000,000 its time becomes 997,000. The Location is changed in place and returned; a
        // null fix, or a device below this API level, passes through unchanged.
        if (l != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            long elapsedMillis = (SystemClock.elapsedRealtimeNanos() - l.getElapsedRealtimeNanos())/1000000;
            long correctedTimeSinceEpoch = System.currentTimeMillis() - elapsedMillis;
            AdSdkLogger.logDebug("LocationProxy - time correction for "+ l.getProvider() +" location: " + l.getTime()+" -> "+correctedTimeSinceEpoch+" (~"+(l.getTime()-correctedTimeSinceEpoch)+"ms)");
            l.setTime(correctedTimeSinceEpoch);
        }

        return l;
    }

    /**
     * Destroys current handler
     */
    private void clearLocationHandler()
    {
        AdSdkLogger.logDebug("LocationProxy - clearLocationHandler");
        if(locationHandler != null)
        {
            // destroy() drops the handler's listener and cancels its scheduled request before the
            // reference is cleared.
            locationHandler.destroy();
            locationHandler = null;
        }
    }

    private static String prefixedKey(String key, boolean isDwell){
        String prefix = (isDwell) ? DWELL_PREFIX : PREFIX;
        return prefix + key;
    }
    /**
     * Saves location to shared preferences
     * @param l - location object
     * @param isDwell - if needs to be saved as dwell location
     */
    private static void saveLocation(Context context, Location l,
                                     boolean isDwell){
        // Fixes without accuracy are dropped, so a later load keeps returning the previously
        // stored fix.
        if (l != null && l.hasAccuracy()) {
            SharedPreferences fPrefs = context.getSharedPreferences("verveapiloc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = fPrefs.edit();
            // Latitude and longitude are stored as strings and altitude as raw long bits because
            // SharedPreferences has no double type; this keeps full double precision.
            editor.putString(prefixedKey(PROVIDER_KEY, isDwell), String.valueOf(l.getProvider()));
            editor.putString(prefixedKey(LAT_KEY, isDwell), String.valueOf(l.getLatitude()));
            editor.putString(prefixedKey(LONG_KEY, isDwell), String.valueOf(l.getLongitude()));
            editor.putFloat(prefixedKey(ACCURACY_KEY, isDwell), l.getAccuracy());
            editor.putLong(prefixedKey(TIME_KEY, isDwell), l.getTime());
            editor.putFloat(prefixedKey(SPEED_KEY, isDwell), l.getSpeed());
            editor.putFloat(prefixedKey(BEARING_KEY, isDwell), l.getBearing());
            editor.putLong(prefixedKey(ALTITUDE_KEY, isDwell), Double.doubleToLongBits(l.getAltitude()));
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the new values for an immediate load.
            editor.apply();
        }
    }

    /**
     * Saves last known location
     * @param l
     */
    private void saveLastLocation(Context context, Location l)
    {
        saveLocation(context, l, false);
    }

    static void saveDwellLocation(Context context, Location l){
        saveLocation(context, l, true);
    }

    static void clearDwellLocation(Context context){
        // Removes all eight dwell keys; once the latitude key is gone, loadDwellLocation returns
        // null.
        SharedPreferences fPrefs = context.getSharedPreferences("verveapiloc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = fPrefs.edit();
        editor.remove(prefixedKey(PROVIDER_KEY, true));
        editor.remove(prefixedKey(LAT_KEY, true));
        editor.remove(prefixedKey(LONG_KEY, true));
        editor.remove(prefixedKey(ACCURACY_KEY, true));
        editor.remove(prefixedKey(TIME_KEY, true));
        editor.remove(prefixedKey(SPEED_KEY, true));
        editor.remove(prefixedKey(BEARING_KEY, true));
        editor.remove(prefixedKey(ALTITUDE_KEY, true));
        editor.apply();
    }

    /**
     * Gets last known location
     * @return Location object
     */
    private static Location loadLocation(Context context, boolean isDwell){
        Location loc = null;
        SharedPreferences fPrefs  = context.getSharedPreferences("verveapiloc", Context.MODE_PRIVATE);
        // A stored entry is detected by its latitude key alone; any other missing key defaults to
        // 0.
        if (fPrefs.contains(prefixedKey(LAT_KEY, isDwell))) {
            String provider = fPrefs.getString(prefixedKey(PROVIDER_KEY, isDwell), "Storage");
            // Marks the provider as coming from storage: gps becomes gps Storage, while a name
            // that already contains Storage is kept as it is.
            if(!provider.contains("Storage"))
            {
                provider = provider + " Storage";
            }
            loc = new Location(provider);
            loc.setLatitude(Double.parseDouble(fPrefs.getString(prefixedKey(LAT_KEY, isDwell), "0")));
            loc.setLongitude( Double.parseDouble(fPrefs.getString(prefixedKey(LONG_KEY, isDwell), "0")));
            loc.setAccuracy(fPrefs.getFloat(prefixedKey(ACCURACY_KEY, isDwell), 0));
            loc.setTime(fPrefs.getLong(prefixedKey(TIME_KEY, isDwell), 0));
            loc.setSpeed(fPrefs.getFloat(prefixedKey(SPEED_KEY, isDwell), 0));
            loc.setBearing(fPrefs.getFloat(prefixedKey(BEARING_KEY, isDwell), 0));
             loc.setAltitude(Double.longBitsToDouble(fPrefs.getLong(prefixedKey(ALTITUDE_KEY, isDwell), 0)));

            // Only the regular location is fuzzed on load, and only when the accuracy limit is
            // above -1. The dwell location keeps raw coordinates for LocationHandler's distance
            // check.
            if (!isDwell){
                //Apply fuzzing before returning
                if (VerveSupportService.getLocationAccuracyLimit() > -1)
                    loc = Utils.getFuzzedLocation(loc);
            }
        }

        return loc;
    }

    private static Location loadRegularLocation(Context context){
        return LocationProxy.loadLocation(context, false);
    }

    static Location loadDwellLocation(Context context){
        return LocationProxy.loadLocation(context, true);
    }

    /**
     * Notify and sets current background status, creates new handler is needed
     * @param foreground
     */
    public void setBackgroundMode(boolean foreground)
    {
        // Repeated calls with the same mode do nothing. A real change makes the handler request
        // now or schedule for later, and a switch to background also resets its dwell state.
        if(this.foreground != foreground)
        {
            AdSdkLogger.logDebug( "LocationProxy - startLocationUpdate");
            this.foreground = foreground;
            if(locationHandler != null)
            {
                locationHandler.setForeground(this.foreground);
            }
        }
    }



    /**
     * Gets last known location
     *
     * @param context
     * @return
     */
    public static Location getLocation(Context context){
        // Returns the stored regular fix, possibly fuzzed, or null if none was saved. It needs no
        // instance and no running handler.
        return LocationProxy.loadRegularLocation(context);
    }

    public void onLocationRequestCommand(int id)
    {
        if(locationHandler != null)
        {
            if(Utils.isLocationsEnabled(context))
            {
                // The handler's last fix is saved only when its corrected time is newer than the
                // stored fix's time. A new request then runs under the given wake lock id.
                Location lastLoc = correctTime(locationHandler.getLastLocation());
                if(lastLoc != null)
                {
                    Location savedLoc = loadRegularLocation(context);
                    if(savedLoc == null || lastLoc.getTime() > savedLoc.getTime())
                    {
                        saveLastLocation(context, lastLoc);
                    }
                }

                WakeLockManager.instance().addNewLockedTask(id);
                locationHandler.runRequest(id);
            }
            else
            {
                //If we do not have the permissions, tell the next request to be scheduled
                locationHandler.rescheduleDefault();
            }
        }
        // This release runs on every path, including when no handler exists or locations are
        // disabled.
        WakeLockManager.instance().releaseLock(id);
    }

    /**
     * Cleans current provider
     */
    public void clear()
    {
        locationListener = null;
        // Unregistering the same receiver twice throws IllegalArgumentException, so clear() must
        // be called only once per instance.
        context.unregisterReceiver(batteryReceiver);
        clearLocationHandler();
    }

    public void reInit(LocationConfig locConfig, float batteryThreshold)
    {
        AdSdkLogger.logDebug( "LocationProxy - reinit");
        applyConfig(locConfig, batteryThreshold);

        boolean needNewHandler = false;
        // A handler is rebuilt only when forceAlternative changes and the current handler is
        // missing or of the other type. Without Play services, turning forceAlternative off still
        // rebuilds an alternative handler, because the current handler's type is not GOOGLE.
        if (forceAlternative != locConfig.isForceAlternative()){
            forceAlternative = locConfig.isForceAlternative();
            if (locationHandler == null ||
                    ( forceAlternative &&
                            (locationHandler.getHandlerType()!= LocationHandler.LocationHandlerType.ALTERNATIVE))||
                    (!forceAlternative &&
                            (locationHandler.getHandlerType()!= LocationHandler.LocationHandlerType.GOOGLE))){
                needNewHandler= true;
                locationHandler = createHandler();
            }
       }

       // Otherwise, the existing handler keeps running and is rescheduled with settings built from
       // the new config. With no handler and no type change, nothing is created.
       if(!needNewHandler && locationHandler != null) {
            locationHandler.updateSettings(createSettings());
      }
    }

    /**
     * Compute current interval for foreground
     * @return
     */
    private int selectForegroundMs()
    {
        return batteryLevel > batteryThreshold ? foregroundIntervalMs : foregroundLowBattMs;
    }

    /**
     * Compute current interval
     * @return
     */
    private int selectBackgroundMs()
    {
        return batteryLevel > batteryThreshold ? backgroundIntervalMs : backgroundLowBattMs;
    }

    /**
     * BattLevel below or above threshold
     * @param level
     * @return
     */
    boolean isBelowThreshold(float level)
    {
        // A level equal to the threshold counts as below. This matches selectForegroundMs and
        // selectBackgroundMs, which keep the normal interval only when the level is strictly above
        // the threshold.
        return level <= batteryThreshold;
    }

    public void setLocationListener(LocationListener listener){
        // Passing null stops forwarding, but fixes are still saved; clear() also sets the listener
        // to null.
        locationListener = listener;
    }

}
