/*
 * Receives a call when raster data has been updated.
 */
package com.belronor.android.framework.map.overlay.rasterlayer;

public interface RasterAnimationListener {
    void onRasterDataUpdated();
}
