package com.belronor.android.framework.map.settings.layers;

/**
 * Told of each new raster layer settings snapshot.
 */
public interface SettingsListener {
    void onSettingsChanged(LayerSettings settings);
}
