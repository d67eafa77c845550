/*
 * Adapts Google Maps UiSettings to MapUiSettings, passing each gesture or compass toggle straight
 * through to the wrapped object.
 */
package com.belronor.android.framework.map;

import com.google.android.gms.maps.UiSettings;

class GoogleMapUiSettings implements MapUiSettings {
    private   UiSettings uiSettings;

    GoogleMapUiSettings(final UiSettings uiSettings) {
        this.uiSettings = uiSettings;
        
        // The toolbar, indoor level picker, zoom buttons and my-location button are switched off
        // once, when the object is wrapped; no method here turns them back on.
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
    }
    
    @Override
    public void setZoomEnabled(final boolean enabled) {
        // Toggles only the zoom gestures; scroll and tilt keep their own settings.
        uiSettings.setZoomGesturesEnabled(enabled);
    }
    
    @Override
    public void setCompassEnabled(final boolean enabled) {
        uiSettings.setCompassEnabled(enabled);
    }
    
    @Override
    public void setScrollEnabled(final boolean enabled) {
        uiSettings.setScrollGesturesEnabled(enabled);
    }
    
    @Override
    public void setTiltEnabled(final boolean enabled) {
        uiSettings.setTiltGesturesEnabled(enabled);
    }
}
