/*
 * A HashMap from pairs of layer ids to Layers. Every put, including one made through the inherited
 * put, goes through putLayer, which logs the key and layer when debug is on.
 */
package com.belronor.android.framework.map;

import android.util.Log;
import android.util.Pair;

import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.layers.Layer;

import java.util.HashMap;

class LayerPairMap extends HashMap<Pair<String, String>, Layer> {

  private static final String TAG = LayerPairMap.class.getSimpleName();

  @Override
  public Layer put(Pair<String, String> key, Layer layer) {
    return putLayer(key, layer);
  }

  /**
   * Returns the previous value for the key, as HashMap.put does. A null key is logged as "null",
   * not as a bracketed pair.
   */
  public Layer putLayer(Pair<String, String> key, Layer layer) {
    if (DebugSettings.debugEnabled) {
      Log.d(TAG, "put :: key = " + (key == null
          ? key
          : "[" + key.first + ", " + key.second + "]") + ", layer = " + layer);
    }
    return super.put(key, layer);
  }
}
