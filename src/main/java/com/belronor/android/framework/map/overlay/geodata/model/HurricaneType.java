/*
 * Lists the tropical storm classes, each with a title string id and a legend string id, and turns
 * a field value into a class.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

import com.app.resources.ResourceIds;

/**
 * Strength class of a tropical storm position, with its title and legend strings.
 */
public enum HurricaneType {
    TROPICAL_DEPRESSION(ResourceIds.geo_callout_hurricane_tropical_depression_title, ResourceIds.geo_callout_legend_hurricane_tropical_depression),
    TROPICAL_STORM(ResourceIds.geo_callout_hurricane_tropical_strom_title, ResourceIds.geo_callout_legend_hurricane_tropical_strom),
    HURRICANE(ResourceIds.geo_callout_hurricane_hurricane_title, ResourceIds.geo_callout_legend_hurricane_hurricane),
    CYCLONE(ResourceIds.geo_callout_hurricane_cyclone_title, ResourceIds.geo_callout_legend_hurricane_cyclone),
    TYPHOON(ResourceIds.geo_callout_hurricane_typhoon_title, ResourceIds.geo_callout_legend_hurricane_typhoon);

    /**
     * This is the string id of the title a callout shows for this class.
     */
    public final int nameResId;
    public final int legendResId;

    HurricaneType(int nameResId, int legendResId) {
        this.nameResId = nameResId;
        this.legendResId = legendResId;
    }

    /**
     * Case-insensitive name; anything else is a tropical depression.
     */
    public static HurricaneType fromName(String name) {
        // Matching ignores case, so "hurricane" and "Typhoon" both match. A null or unknown name
        // matches nothing and gives TROPICAL_DEPRESSION.
        for (HurricaneType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return TROPICAL_DEPRESSION;
    }
}
