/*
 * Receives each raster frame once it is ready to show.
 */
package com.belronor.android.framework.map.overlay.rasterlayer;

public interface RasterFrameListener {
    void onRasterFrameReady(RasterFrame frame);
}
