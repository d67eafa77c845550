/*
 * Callback told of the map camera's new state whenever it changes.
 */
package com.belronor.android.framework.map.overlay;

public interface MapCameraStateListener {
    void onMapCameraStateChanged(MapCameraState state);
}
