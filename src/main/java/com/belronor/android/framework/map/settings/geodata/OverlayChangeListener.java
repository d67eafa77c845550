package com.belronor.android.framework.map.settings.geodata;

public interface OverlayChangeListener {
    void onOverlayChanged(GeoDataItem overlay, GeoCategory option, boolean enabled);
}
