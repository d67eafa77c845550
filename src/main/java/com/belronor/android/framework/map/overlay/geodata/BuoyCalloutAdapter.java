package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;

import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.ServiceLocator;

import java.util.List;

/**
 * The rows of a marine observation callout.
 */
class BuoyCalloutAdapter extends GeoCalloutTextAdapter {
    BuoyCalloutAdapter(GeoCalloutItemsAdapter owner, Context context, int layout, int textViewId,
            List<GeoOverlayItem> items, ServiceLocator settings) {
        super(owner, context, layout, textViewId, items);
    }
}
