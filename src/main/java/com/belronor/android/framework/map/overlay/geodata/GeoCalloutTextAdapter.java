package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;

import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.units.NonSelectableArrayAdapter;

import java.util.List;

/**
 * The rows of a callout: one text per item (its title and fields).
 */
class GeoCalloutTextAdapter extends NonSelectableArrayAdapter<GeoOverlayItem> {
    final GeoCalloutItemsAdapter owner;

    GeoCalloutTextAdapter(GeoCalloutItemsAdapter owner, Context context, int layout, int textViewId, List<GeoOverlayItem> items) {
        super(context, layout, textViewId, items);
        this.owner = owner;
    }
}
