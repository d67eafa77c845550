package com.belronor.android.framework.map.settings.layers;

import java.util.LinkedHashMap;

/**
 * Layers by past source id, in the order they were added.
 */
public class LayerMap extends LinkedHashMap<String, Layer> {
    public Layer addLayer(Layer layer) {
        return put(layer.getResolver().getPastSourceId(), layer);
    }
}
