/*
 * Shows watches and warnings with the text-row behaviour of its superclass and adds nothing of its
 * own.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;

import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;

import java.util.List;

/**
 * The rows of a watches and warnings callout.
 */
class WatchWarningCalloutAdapter extends GeoCalloutTextAdapter {
    WatchWarningCalloutAdapter(GeoCalloutItemsAdapter owner, Context context, int layout, int textViewId,
            List<GeoOverlayItem> items) {
        super(owner, context, layout, textViewId, items);
    }
}
