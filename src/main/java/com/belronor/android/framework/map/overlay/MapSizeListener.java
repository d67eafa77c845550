/*
 * Callback told of the map view's new width and height.
 */
package com.belronor.android.framework.map.overlay;

public interface MapSizeListener {
    void onMapSizeChanged(int width, int height);
}
