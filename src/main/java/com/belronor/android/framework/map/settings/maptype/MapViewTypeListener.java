package com.belronor.android.framework.map.settings.maptype;

import com.belronor.android.framework.map.MapType;

public interface MapViewTypeListener {
    void onMapViewTypeChanged(MapType mapViewType);
}
