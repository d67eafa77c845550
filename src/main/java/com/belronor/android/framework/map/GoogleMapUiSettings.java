package com.belronor.android.framework.map;

import com.google.android.gms.maps.UiSettings;

/**
 * Map UI controls start disabled; the setters below enable them one by one.
 */
class GoogleMapUiSettings implements MapUiSettings {
    private   UiSettings uiSettings;

    GoogleMapUiSettings(final UiSettings uiSettings) {
        this.uiSettings = uiSettings;
        
        uiSettings.g(false);
        uiSettings.f(false);
        uiSettings.a(false);
        uiSettings.b(false);
    }
    
    @Override
    public void setZoomEnabled(final boolean enabled) {
        // The same two calls as setScrollEnabled and setTiltEnabled, so toggling zoom also
        // overrides those settings.
        uiSettings.d(enabled);
        uiSettings.e(enabled);
    }
    
    @Override
    public void setCompassEnabled(final boolean enabled) {
        uiSettings.c(enabled);
    }
    
    @Override
    public void setScrollEnabled(final boolean enabled) {
        uiSettings.d(enabled);
    }
    
    @Override
    public void setTiltEnabled(final boolean enabled) {
        uiSettings.e(enabled);
    }
}
