package com.belronor.android.framework.map.overlay.location.model;

import android.location.Location;

/**
 * The user's location as the location overlay draws it.
 */
public interface LocationModel {
    Location getLocation();
}
