package com.belronor.android.framework.map.overlay;

/**
 * Told when the user closes a geo callout.
 */
public interface GeoCalloutCloseListener {
    void onClose();
}
