package com.belronor.android.framework.map.settings.maptype;

import com.belronor.android.framework.map.MapType;
import com.belronor.android.framework.map.settings.LayerSettingsBase;

/**
 * The stored map type (normal, satellite, ...) and its listeners.
 */
public interface MapViewTypeSource extends LayerSettingsBase {
    MapType getMapViewType();

    void setMapViewType(MapType mapViewType);

    void addListener(MapViewTypeListener listener);

    void removeListener(MapViewTypeListener listener);
}
