/*
 * Supplies a RasterLayer where a LayerFactory is used, so created layers get the raster subtype.
 */
package com.belronor.android.framework.map;

import com.belronor.android.framework.map.settings.layers.Layer;
import com.belronor.android.framework.map.settings.rasterlayer.RasterLayer;

class RasterLayerFactory implements LayerFactory {

  @Override
  public Layer createLayer() {
    return new RasterLayer();
  }
}
