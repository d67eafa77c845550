package com.belronor.android.framework.map.settings.map;

import com.belronor.android.framework.map.MapType;
import com.belronor.android.framework.map.overlay.GeoCalloutCloseListener;
import com.belronor.android.framework.map.overlay.geodata.GeoCalloutItemsAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * What the map's overlays may ask of the map: its GoogleMap, callouts, map items and map type.
 * Closing a callout hides it.
 */
public interface CalloutController extends GeoCalloutCloseListener {
    GoogleMap getGoogleMap();

    void showCallout(GeoCalloutItemsAdapter adapter, LatLng position);

    void hideCallout();

    void addItem(Object overlayItem);

    void removeItem(Object overlayItem);

    void applyMapType(MapType mapType);
}
