/*
 * Builds each row of the tide callout as the tide's title followed by one "name: value" line per
 * field. The "height" field is converted into the user's height unit first, and every other value
 * is shown as it stands.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.unit.UnitSettings;
import com.belronor.android.framework.units.NumberParser;
import com.belronor.android.framework.units.UnitFormatter;

import java.util.List;
import java.util.Map;

/**
 * The rows of a tides callout: each tide's fields, its "height" (feet) in the user's height unit.
 */
class TideCalloutAdapter extends GeoCalloutTextAdapter {
    private final UnitSettings units;
    private final int textViewId;

    TideCalloutAdapter(GeoCalloutItemsAdapter owner, Context context, int layout, int textViewId,
            List<GeoOverlayItem> items, UnitSettings units) {
        super(owner, context, layout, textViewId, items);
        this.units = units;
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass supplies the row and may reuse convertView. Its text view then gets the
        // text built below.
        View row = super.getView(position, convertView, parent);
        GeoOverlayItem item = getItem(position);
        StringBuilder text = new StringBuilder(item.getGeoObject().getTitle());
        for (Map.Entry<String, String> field : item.getGeoObject().getFields().entrySet()) {
            // Only the exact key "height" is converted. Its value is parsed with a fallback of 0,
            // so an unparseable height is shown as a formatted zero.
            String value = "height".equals(field.getKey())
                    ? UnitFormatter.formatElevation(getContext().getResources(), NumberParser.parseFloat(field.getValue(), 0f), units)
                    : field.getValue();
            // Fields keep the order of the object's field map, one per line after the title.
            text.append('\n').append(field.getKey()).append(": ").append(value);
        }
        ((TextView) row.findViewById(textViewId)).setText(text);
        return row;
    }
}
