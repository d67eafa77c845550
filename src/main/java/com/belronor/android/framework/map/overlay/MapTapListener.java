package com.belronor.android.framework.map.overlay;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Told of a tap with a small box around it; returns true when it consumed the tap.
 */
public interface MapTapListener {
    boolean onMapTap(LatLng point, LatLngBounds bounds);
}
