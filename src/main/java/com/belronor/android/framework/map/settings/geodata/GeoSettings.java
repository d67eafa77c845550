package com.belronor.android.framework.map.settings.geodata;

import com.belronor.android.framework.map.settings.item.SelectableSetting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A titled group of overlays (one Overlays element), by key in document order.
 */
public class GeoSettings {
    private final LocalizedNames titles = new LocalizedNames();
    private final Map<String, GeoDataItem> overlays = new LinkedHashMap<String, GeoDataItem>();
    private final SelectableSetting features;

    public GeoSettings(SelectableSetting features) {
        this.features = features;
    }

    public void setTitle(String locale, String title) {
        titles.put(locale, title);
    }

    public String getTitle() {
        return titles.get();
    }

    public void addItem(GeoDataItem item) {
        overlays.put(item.getKey(), item);
    }

    public Map<String, GeoDataItem> getOverlays() {
        return overlays;
    }
}
