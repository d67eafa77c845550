/*
 * A single method that hands out a new Layer, so callers need not know its concrete type.
 */
package com.belronor.android.framework.map;

import com.belronor.android.framework.map.settings.layers.Layer;

interface LayerFactory {

  Layer createLayer();
}
