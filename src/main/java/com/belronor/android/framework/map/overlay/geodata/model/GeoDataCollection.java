/*
 * Holds one overlay's loaded features and items under its key. A null list becomes an empty one,
 * so neither getter returns null.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

import java.util.Collections;
import java.util.List;

/**
 * The data loaded for one overlay: its feature documents and the items placed from them.
 */
public class GeoDataCollection {
    private final String overlayKey;
    private final List<IGeoFeature> features;
    private final List<GeoOverlayItem> items;

    public GeoDataCollection(String overlayKey, List<IGeoFeature> features, List<GeoOverlayItem> items) {
        this.overlayKey = overlayKey;
        // Loads that found no features still build a collection, and this keeps its lists
        // non-null.
        this.features = features == null ? Collections.<IGeoFeature>emptyList() : features;
        this.items = items == null ? Collections.<GeoOverlayItem>emptyList() : items;
    }

    public String getOverlayKey() {
        return overlayKey;
    }

    public List<IGeoFeature> getFeatures() {
        return features;
    }

    public List<GeoOverlayItem> getItems() {
        return items;
    }
}
