/*
 * Platform LocationListener for AlternativeLocationHandler. Each delivered fix is queued in the
 * owner's pendingLocations, from which the request's finishing step later picks the most accurate
 * one. Provider and status events are only logged.
 */
package com.garrotor.advert.location;

import android.location.Location;
import android.os.Bundle;

import com.garrotor.advert.AdSdkLogger;

/**
 * Location update listener
 *
 */
class LocationUpdateHandler implements android.location.LocationListener
{
    /**
     * Location handler
     */
    final AlternativeLocationHandler owner;

    LocationUpdateHandler(AlternativeLocationHandler lh)
    {
        owner = lh;
    }

    @Override
    public void onLocationChanged(Location loc)
    {
        // Nothing is filtered here: every fix is kept, including duplicates and fixes without
        // accuracy.
        owner.pendingLocations.add(loc);
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        AdSdkLogger.logDebug("LocationProxy - LocationUpdateHandler: Provider disabled, " + provider);
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        AdSdkLogger.logDebug( "LocationProxy - LocationUpdateHandler: Provider enabled, " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras)
    {
        AdSdkLogger.logDebug("LocationProxy - LocationUpdateHandler: Status changed on " + provider + ", new status is :" + status);
    }
}
