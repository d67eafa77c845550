/*
 * Receives a reported fix, whether it was last-known, and its handler type.
 */
package com.garrotor.advert.location;

import android.location.Location;

interface LocationUpdateListener {
    void onLocationUpdated(Location location, boolean isFromLastKnown, LocationHandler.LocationHandlerType handlerType);
}
