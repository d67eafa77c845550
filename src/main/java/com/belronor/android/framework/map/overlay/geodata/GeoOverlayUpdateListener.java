package com.belronor.android.framework.map.overlay.geodata;

import com.belronor.android.framework.map.overlay.geodata.model.GeoDataCollection;

/**
 * Told when an overlay's data starts loading, is loaded or failed.
 */
public interface GeoOverlayUpdateListener {
    void onGeoOverlayUpdated(GeoDataOverlayController controller, String overlayKey, GeoDataCollection collection);

    void onGeoOverlayUpdateFailed(GeoDataOverlayController controller, String overlayKey);

    void onGeoOverlayUpdateStarted(GeoDataOverlayController controller, String overlayKey);
}
