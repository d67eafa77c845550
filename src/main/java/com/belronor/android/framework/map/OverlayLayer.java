/*
 * Adapts one GeoDataItem to MapOverlayHandle. Enabling and disabling go through GeodataLayers,
 * which persists the state. setSearchArea writes radius and position into the overlay's query
 * parameters and asks the GeoOverlayManager for a refresh only while the stored state is enabled.
 * The constructor builds one LayerItem per overlay option. release drops every reference once the
 * layer is no longer used.
 */
package com.belronor.android.framework.map;

import com.google.android.gms.maps.model.LatLng;
import com.belronor.android.framework.map.overlay.geodata.GeoOverlayManager;
import com.belronor.android.framework.map.settings.geodata.GeoCategory;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;
import com.belronor.android.framework.map.settings.geodata.GeodataLayers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OverlayLayer implements MapOverlayHandle
{
    
    private GeoDataItem overlay;
    private GeoOverlayManager overlayManager;
    private GeodataLayers settings;
    /**
     * Holds one LayerItem for each option of the overlay, in the overlay's option order. The list
     * is empty for overlays without options.
     */
    private List<OverlayKey> items = new ArrayList<OverlayKey>();


    OverlayLayer(GeoDataItem _overlay, GeoOverlayManager _overlayManager, GeodataLayers _settings)
    {
        overlay = _overlay;
        overlayManager = _overlayManager;
        settings = _settings;

        if (overlay.hasOptions())
        {
            for (GeoCategory option : overlay.getOptions())
            {
                items.add(new LayerItem(option));
            }
        }
    }

    @Override
    public String getTitle()
    {
        return overlay.getTitle();
    }

    @Override
    public void enable()
    {
        if (overlay.hasOptions())
        {
            // if it has options, the default option is selected
            settings.setOverlayEnabled(overlay, true, overlay.getDefaultOption());
        }
        else
        {
            settings.setOverlayEnabled(overlay, true, null);
        }
    }

    @Override
    public void disable()
    {
        // Passing null stores the boolean flag; overlays with options also store the "none" option.
        settings.setOverlayEnabled(overlay, false, null);
    }

    public boolean isOverlayEnabled()
    {
        // Reads the persisted enabled state by overlay key. isActive, by contrast, reads the
        // overlay's live layer state.
        return settings.isOverlayEnabled(overlay.getKey());
    }

    @Override
    public boolean isActive()
    {
        return overlay.getLayerState().isActive();
    }

    /**
     * Sets the search area around the given position and radius.
     */
    @Override
    public void setSearchArea(LatLng point, double radiusKm)
    {
        // A null point, or a radius of zero or less, changes nothing.
        if (point != null && 0 < radiusKm)
        {
            Map<String, String> query = overlay.getQueryParameters();
            // Each value is stored as text, so a radius of 2.5 is stored as "2.5". Because the map
            // is written before the enabled check, a disabled overlay keeps these values for a
            // later refresh.
            query.put("radius", String.valueOf(radiusKm));
            query.put("latitude", String.valueOf(point.latitude));
            query.put("longitude", String.valueOf(point.longitude));

            if (isOverlayEnabled())
            {
                overlayManager.refreshOverlay(overlay);
            }
        }
    }

    boolean matchesKey(String key)
    {
        return overlay.getKey().equals(key);
    }

    /**
     * Nulls all four fields and clears each item's option. After this call the layer hashes to 31.
     */
    void release()
    {
        overlay = null;
        overlayManager = null;
        settings = null;
        for (OverlayKey item : items) {
            ((LayerItem)item).clearOption();
        }
        items.clear();
        items = null;
    }

    @Override
    public String toString()
    {
        return getTitle();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hash and equality depend only on the wrapped overlay. Two layers over equal overlays
        // count as the same layer.
        result = prime * result + ((overlay == null) ? 0 : overlay.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        OverlayLayer other = (OverlayLayer) obj;
        if (overlay == null)
        {
            if (other.overlay != null)
            {
                return false;
            }
        }
        else if (!overlay.equals(other.overlay))
        {
            return false;
        }
        return true;
    }
}
