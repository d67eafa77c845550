package com.belronor.android.framework.map.overlay.geodata;

import com.belronor.android.framework.map.overlay.geodata.model.GeoDataCollection;

/**
 * Holds the data of the shown geo overlays.
 */
public interface GeoDataOverlayController {
    GeoDataCollection getCollection(String overlayKey);
}
