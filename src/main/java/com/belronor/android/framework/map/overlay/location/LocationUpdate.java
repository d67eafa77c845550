package com.belronor.android.framework.map.overlay.location;

import android.content.Context;

import com.belronor.android.framework.AppResourceIds;

/**
 * What the map draws around the user's location; stored by its value string.
 */
public enum LocationUpdate {
    COMPASS(AppResourceIds.settings_location_based_overlay_compass),
    RINGS(AppResourceIds.settings_location_based_overlay_rings),
    NOTHING(AppResourceIds.settings_location_based_overlay_none);

    private final int valueResId;

    LocationUpdate(int valueResId) {
        this.valueResId = valueResId;
    }

    public int getValueResId() {
        return valueResId;
    }

    /**
     * The mode stored under the value string; NOTHING for null or an unknown value.
     */
    public static LocationUpdate fromPreferenceValue(String value, Context context) {
        for (LocationUpdate mode : values()) {
            if (context.getString(mode.valueResId).equals(value)) {
                return mode;
            }
        }
        return NOTHING;
    }
}
