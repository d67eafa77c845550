/*
 * Supplies a plain Layer each time a LayerFactory is asked for one.
 */
package com.belronor.android.framework.map;

import com.belronor.android.framework.map.settings.layers.Layer;

class BasicLayerFactory implements LayerFactory {

  @Override
  public Layer createLayer() {
    return new Layer();
  }
}
