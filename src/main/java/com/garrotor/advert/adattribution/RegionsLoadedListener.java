/*
 * Delivers regions once an asynchronous load has finished.
 */
package com.garrotor.advert.adattribution;

import java.util.List;

interface RegionsLoadedListener {
    void onRegionsLoaded(List<GeofenceRegion> regions);
}
