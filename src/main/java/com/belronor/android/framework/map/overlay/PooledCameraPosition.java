/*
 * Mutable MapCameraState whose fields are all overwritten together by update, which also marks it
 * valid. Reset clears every field to zero or null and then marks it invalid, so one instance can
 * be reused instead of building a new state for each camera change. Readers should check isValid
 * before trusting the getters, since a reset instance returns zeros and nulls.
 */
package com.belronor.android.framework.map.overlay;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A reusable MapCameraState kept in an object pool; valid between update and reset.
 */
public class PooledCameraPosition implements MapCameraState {
    private boolean valid;
    private float bearing;
    private LatLng target;
    private float tilt;
    private int logicZoom;
    private int zoom;
    private float exactZoom;
    private LatLngBounds visible;

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void update(float bearing, LatLng target, float tilt, int logicZoom, int zoom, float exactZoom, LatLngBounds visible) {
        this.bearing = bearing;
        this.target = target;
        this.tilt = tilt;
        this.logicZoom = logicZoom;
        this.zoom = zoom;
        this.exactZoom = exactZoom;
        this.visible = visible;
        this.valid = true;
    }

    public void reset() {
        update(0f, null, 0f, 0, 0, 0f, null);
        // Needed after the update call, because update itself sets valid to true.
        valid = false;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public LatLng getTarget() {
        return target;
    }

    @Override
    public float getTilt() {
        return tilt;
    }

    @Override
    public int getLogicZoom() {
        return logicZoom;
    }

    @Override
    public int getZoom() {
        return zoom;
    }

    @Override
    public float getExactZoom() {
        return exactZoom;
    }

    @Override
    public LatLngBounds getVisibleBounds() {
        return visible;
    }
}
