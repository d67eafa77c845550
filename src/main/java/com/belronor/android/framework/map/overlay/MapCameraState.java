package com.belronor.android.framework.map.overlay;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Where the map camera is: bearing, target, tilt, zooms and the visible bounds.
 */
public interface MapCameraState {
    boolean isValid();

    void update(float bearing, LatLng target, float tilt, int logicZoom, int zoom, float exactZoom, LatLngBounds visible);

    float getBearing();

    LatLng getTarget();

    float getTilt();

    int getLogicZoom();

    int getZoom();

    float getExactZoom();

    LatLngBounds getVisibleBounds();
}
