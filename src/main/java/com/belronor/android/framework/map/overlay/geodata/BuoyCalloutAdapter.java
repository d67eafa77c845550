/*
 * Callout list adapter for buoy items: the base adapter creates or recycles each row, and this one
 * then replaces its text with the item's title followed by one line per field. Known field names
 * are parsed as numbers and formatted through UnitFormatter with the user's UnitSettings, which
 * are fetched once at construction; any other field is shown as it comes.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.unit.UnitSettings;
import com.belronor.android.framework.units.NumberParser;
import com.belronor.android.framework.units.UnitFormatter;

import java.util.List;
import java.util.Map;

/**
 * The rows of a marine observation callout: each buoy's fields, its readings in the user's units.
 * Temperatures come in °F, wind and gusts in mph, wave height in feet and pressure in millibars;
 * other fields are shown as they come.
 */
class BuoyCalloutAdapter extends GeoCalloutTextAdapter {
    private final UnitSettings units;
    private final int textViewId;

    BuoyCalloutAdapter(GeoCalloutItemsAdapter owner, Context context, int layout, int textViewId,
            List<GeoOverlayItem> items, ServiceLocator settings) {
        super(owner, context, layout, textViewId, items);
        this.units = settings.getSettings(UnitSettings.class);
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base row supplies the view; the text set below overwrites whatever the base adapter
        // wrote into it.
        View row = super.getView(position, convertView, parent);
        GeoOverlayItem item = getItem(position);
        StringBuilder text = new StringBuilder(item.getGeoObject().getTitle());
        // Fields print in the map's iteration order, one name: value line each, after the title
        // line.
        for (Map.Entry<String, String> field : item.getGeoObject().getFields().entrySet()) {
            text.append('\n').append(field.getKey()).append(": ").append(format(field.getKey(), field.getValue()));
        }
        ((TextView) row.findViewById(textViewId)).setText(text);
        return row;
    }

    private String format(String name, String value) {
        Resources res = getContext().getResources();
        float number = NumberParser.parseFloat(value, 0f);
        // A switch on a null String throws NullPointerException, so field names must be non-null.
        switch (name) {
            case "Air temperature":
            case "Water temperature":
                return UnitFormatter.formatTemperature(res, number, units);
            case "Wind":
            case "Gusts":
                // Speed is rounded to a whole number before formatting, so 12.6 becomes 13.
                return UnitFormatter.formatSpeed(res, Math.round(number), true, units);
            case "Wave height":
                return UnitFormatter.formatElevation(res, number, units);
            case "Pressure":
                return UnitFormatter.formatPressure(res, number, units);
            default:
                return value;
        }
    }
}
