/*
 * Callout list adapter for marine forecast items whose rows show the forecast text held by the
 * owning adapter, not anything taken from the item itself.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;

import java.util.List;

/**
 * The row of a marine forecast callout: the forecast text loaded for its zones.
 */
class CoastalCalloutAdapter extends GeoCalloutTextAdapter {
    private final int textViewId;

    CoastalCalloutAdapter(GeoCalloutItemsAdapter owner, Context context, int layout, int textViewId,
            List<GeoOverlayItem> items) {
        super(owner, context, layout, textViewId, items);
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The owner must be a CoastalGeoCalloutItemsAdapterImpl, or this cast throws
        // ClassCastException.
        String description = ((CoastalGeoCalloutItemsAdapterImpl) owner).coastalDescription;
        // Until a text is loaded (null or empty), the row keeps what the base adapter put there.
        if (!TextUtils.isEmpty(description)) {
            ((TextView) row.findViewById(textViewId)).setText(description);
        }
        return row;
    }
}
