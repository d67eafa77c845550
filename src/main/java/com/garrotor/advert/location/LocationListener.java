package com.garrotor.advert.location;

import android.location.Location;

/**
 * Receives each sampled location (fuzzed to the accuracy limit).
 */
public interface LocationListener {
    void onLocationUpdated(Location location);
}
