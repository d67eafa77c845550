/*
 * Supplies device locations through the platform LocationManager, as the handler that works
 * without the fused provider. start fetches the system service, reports a cached fix through
 * loadLastLocation, then calls startUpdates; requestUpdates registers a LocationUpdateHandler for
 * each usable provider. The choice of provider depends on hasFineLocation, whether each provider
 * is enabled, and a priority mode read from settings by the foreground flag. locationManager is
 * assigned only in start, so the other methods depend on start having run first.
 */
package com.garrotor.advert.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.adattribution.ScheduleHelper;
import com.garrotor.advert.internal.Utils;

class AlternativeLocationHandler extends LocationHandler {

    /**
     * Set in start; every provider query and every listener registration and removal in this class
     * goes through it.
     */
    private LocationManager locationManager;
    /**
     * Non-null only while network updates are registered; stop removes it and sets it back to
     * null.
     */
    private LocationUpdateHandler networkListener;
    /**
     * Registered to the GPS provider, or to the passive provider in mode 3, so it does not always
     * carry GPS fixes.
     */
    private LocationUpdateHandler gpsListener;

    AlternativeLocationHandler(LocationHandlerSettings settings, boolean availability, LocationUpdateListener listener, Context context) {
        super(settings, availability, listener, context);
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void start() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The cached fix is reported before live updates are requested, so a position is available
        // without waiting for the first update.
        loadLastLocation();

        startUpdates();
    }

    /**
     * GPS counts only when hasFineLocation is set and the provider is enabled on the device.
     */
    private boolean isGpsAvailable() {
        return hasFineLocation && Utils.isLocationProviderEnabled(context, locationManager, LocationManager.GPS_PROVIDER);
    }

    /**
     * Chooses the foreground or background source setting by the inherited foreground flag; this
     * class treats 1 as GPS-first and 3 as passive-only.
     */
    private int getPriorityMode() {
        return foreground ? settings.foregroundSource : settings.backgroundSource;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    void loadLastLocation() {
        try {
            Location location = null;
            // With GPS usable the lookup falls back from GPS to network to passive; without it
            // only the network cache is queried.
            if (isGpsAvailable()) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
            } else {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location != null) {
                dispatchLocation(location, false);
            }
        } catch (Exception e) {
            // Any exception, such as a missing permission, is only logged, and no location is
            // dispatched.
            AdSdkLogger.logWarning("Please add/enable Location Permission");
        }
    }

    @SuppressWarnings("MissingPermission")
    private boolean isAnyProviderEnabled() {
        // The non-short-circuit | evaluates both checks; the result is true when GPS (which also
        // needs hasFineLocation) or network is enabled.
        return (hasFineLocation && Utils.isLocationProviderEnabled(context, locationManager, LocationManager.GPS_PROVIDER))
                | Utils.isLocationProviderEnabled(context, locationManager, LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected LocationHandlerType getHandlerType() {
        return LocationHandlerType.ALTERNATIVE;
    }

    @Override
    protected int getHandlerId() {
        return ScheduleHelper.DEF_ALTERNATIVE_HANDLER_REQUEST_CODE;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void stop() {
        // Each listener is removed and cleared on its own, so a second stop does nothing more; an
        // exception in the first removal skips the second.
        try {
            if (networkListener != null) {
                locationManager.removeUpdates(networkListener);
                networkListener = null;
            }

            if (gpsListener != null) {
                locationManager.removeUpdates(gpsListener);
                gpsListener = null;
            }
        } catch (Exception e) {
            AdSdkLogger.logWarning("Please add/enable Location Permission");
        }
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected Location getLastLocation() {
        Location location = null;
        try {
            int handlerMode = getPriorityMode();
            Location gpsLocation = null;
            if (isGpsAvailable()) {
                // Mode 1 reads the GPS cache; any other mode reads the passive cache, which holds
                // the last fix from any provider.
                if (1 == handlerMode) {
                    gpsLocation = LocationProxy.correctTime(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                } else {
                    gpsLocation = LocationProxy.correctTime(locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
                }
            }
            // The network cache is read whether or not GPS is usable, and correctTime is applied
            // to both fixes before they are compared.
            Location networkLocation = LocationProxy.correctTime(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));

            if (gpsLocation != null && networkLocation != null) {
                // The newer timestamp wins: GPS at 5000 and network at 7000 gives the network fix,
                // and equal times also give the network fix.
                location = (gpsLocation.getTime() > networkLocation.getTime() ? gpsLocation : networkLocation);
            } else if (gpsLocation != null) {
                location = gpsLocation;
            } else if (networkLocation != null) {
                location = networkLocation;
            }
        } catch (Exception e) {
            AdSdkLogger.logWarning("Please add/enable Location Permission");
        }

        return location;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void requestUpdates() {
        try {
            // When neither provider is enabled no listener is created, and both fields keep
            // whatever values they already had.
            if (!isAnyProviderEnabled()) {
                AdSdkLogger.logDebug("LocationProxy - Providers not enabled");
                return;
            }

            boolean gpsActivated = isGpsAvailable();
            boolean networkActivated = Utils.isLocationProviderEnabled(context, locationManager, LocationManager.NETWORK_PROVIDER);

            // Mode 3 listens only to the passive provider
            boolean usePassiveProvider = isGpsAvailable() && (getPriorityMode() == 3);

            // The GPS listener is created whenever GPS is usable; in mode 3 the network listener
            // is skipped, so only passive updates arrive.
            if (gpsActivated) {
                gpsListener = new LocationUpdateHandler(this);
            }

            if (networkActivated && !usePassiveProvider) {
                networkListener = new LocationUpdateHandler(this);
            }

            if (gpsListener != null) {
                try {
                    // Zero interval and zero distance ask for every update, and callbacks are
                    // delivered on the calling thread's Looper.
                    locationManager.requestLocationUpdates(usePassiveProvider ? LocationManager.PASSIVE_PROVIDER : LocationManager.GPS_PROVIDER,
                            0L, 0.0F, gpsListener, Looper.myLooper());
                    AdSdkLogger.logDebug("AlternativeLocationHandler - Listening for " +
                            (usePassiveProvider ? LocationManager.PASSIVE_PROVIDER : LocationManager.GPS_PROVIDER) + " location updates");
                } catch (Exception e) {
                    // A failure here is only logged, and the network request below still runs.
                    AdSdkLogger.logDebug("AlternativeLocationHandler - Could not get location from GPS");
                }
            }

            if (networkListener != null) {
                try {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, networkListener, Looper.myLooper());
                    AdSdkLogger.logDebug("AlternativeLocationHandler - Listening for network location updates");
                } catch (Exception e) {
                    AdSdkLogger.logDebug("AlternativeLocationHandler - Could not get location from Network");
                }
            }
        } catch (Exception e) {
            AdSdkLogger.logWarning("Please add/enable Location Permission");
        }
    }
}
