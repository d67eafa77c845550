/*
 * Add and remove pairs for the three map listener kinds: camera state changes, taps with their
 * surrounding box, and changes of the map's size.
 */
package com.belronor.android.framework.map.overlay;

/**
 * Registration of the map's camera, tap and size listeners.
 */
public interface MapListenerRegistry {
    void addMapCameraStateListener(MapCameraStateListener listener);

    void removeMapCameraStateListener(MapCameraStateListener listener);

    void addMapTapListener(MapTapListener listener);

    void removeMapTapListener(MapTapListener listener);

    void addMapSizeListener(MapSizeListener listener);

    void removeMapSizeListener(MapSizeListener listener);
}
