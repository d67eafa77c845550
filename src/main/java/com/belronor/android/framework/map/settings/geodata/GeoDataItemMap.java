package com.belronor.android.framework.map.settings.geodata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Overlays by key, in the order they were added.
 */
public class GeoDataItemMap extends LinkedHashMap<String, GeoDataItem> {
    public void add(GeoDataItem item) {
        put(item.getKey(), item);
    }

    public List<GeoDataItem> getItems() {
        return new ArrayList<GeoDataItem>(values());
    }
}
