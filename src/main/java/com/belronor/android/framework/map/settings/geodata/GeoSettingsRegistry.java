package com.belronor.android.framework.map.settings.geodata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The overlay groups read from the configuration.
 */
public class GeoSettingsRegistry implements Iterable<GeoSettings> {
    private final List<GeoSettings> groups = new ArrayList<GeoSettings>();

    public void clear() {
        groups.clear();
    }

    public void add(GeoSettings group) {
        groups.add(group);
    }

    public boolean containsOverlay(String key) {
        return getOverlay(key) != null;
    }

    public GeoDataItem getOverlay(String key) {
        for (GeoSettings group : groups) {
            GeoDataItem item = group.getOverlays().get(key);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * The overlays of all groups, in order.
     */
    public List<GeoDataItem> getItems() {
        List<GeoDataItem> items = new ArrayList<GeoDataItem>();
        for (GeoSettings group : groups) {
            items.addAll(group.getOverlays().values());
        }
        return items;
    }

    @Override
    public Iterator<GeoSettings> iterator() {
        return groups.iterator();
    }
}
