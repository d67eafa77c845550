package com.belronor.android.framework.map.settings.rasterlayer;

import com.belronor.android.framework.map.settings.layers.Layer;

/**
 * A single-frame layer, such as a basemap: it has one image per time, not a loop.
 */
public class RasterLayer extends Layer {
    @Override
    public boolean isSingleFrame() {
        return true;
    }
}
