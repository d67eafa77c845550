package com.garrotor.advert.adattribution;

import java.util.List;

/**
 * Told on the main thread how a waypoints query ended.
 */
interface GetRegionsCallback {
    void onRegionsReceived(List<Object> regions);

    void onRegionsFailed(Exception error);
}
