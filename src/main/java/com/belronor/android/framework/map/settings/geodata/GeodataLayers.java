package com.belronor.android.framework.map.settings.geodata;

import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;
import com.belronor.android.framework.map.settings.LayerSettingsBase;

import java.util.Set;

/**
 * The geo overlays: their registry, the usable ones by key, and their enabled state.
 */
public interface GeodataLayers extends LayerSettingsBase {
    void setOverlayEnabled(GeoDataItem overlay, boolean enabled, GeoCategory option);

    boolean isOverlayEnabled(String overlayKey);

    GeoSettingsRegistry getOverlayRegistry();

    /**
     * The configured overlays less those locked by a feature that waits for its purchase.
     */
    GeoDataItemMap getOverlaysConfig();

    GeoDataItemMap getOverlaysByKey();

    boolean isUnlisted(GeoDataItem overlay);

    GeoDataItem getOverlayByKey(String overlayKey);

    GeoCategory getSelectedOption(GeoDataItem overlay);

    Set<String> getDataProviderKeys(ProviderType type);

    PolygonOverlayStyle getPolygonStyle(PolygonStyleType type);

    void addListener(OverlayChangeListener listener);

    void removeListener(OverlayChangeListener listener);
}
