package com.belronor.android.framework.map.overlay.dataprovider;

/**
 * Source of a raster layer's tiles.
 */
public interface ITilesDataProvider {
    boolean isAvailable();

    ProviderState getState();
}
