package com.belronor.android.framework.map;

/**
 * The map's gesture and control switches.
 */
public interface MapUiSettings {
    void setZoomEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    void setScrollEnabled(boolean enabled);

    void setTiltEnabled(boolean enabled);
}
