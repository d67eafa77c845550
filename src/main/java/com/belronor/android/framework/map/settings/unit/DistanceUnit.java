/*
 * Maps distance preference strings and names to units; null, unmatched or rejected input falls
 * back to MILES, so callers always get a unit.
 */
package com.belronor.android.framework.map.settings.unit;

import android.content.Context;

import java.util.Locale;

import com.belronor.android.framework.AppResourceIds;

public enum DistanceUnit
{
    MILES(
        AppResourceIds.settings_distance_unit_miles_key,
        AppResourceIds.settings_distance_unit_mi),

    KM(
        AppResourceIds.settings_distance_unit_km_key,
        AppResourceIds.settings_distance_unit_km),

    NMI(
        AppResourceIds.settings_distance_unit_nmi_key,
        AppResourceIds.settings_distance_unit_nmi),
    ;

    /**
     * Resource id of the string that is saved as this unit's preference value.
     */
    private int keyResId;
    private int labelResId;

    DistanceUnit(int keyResId, int labelResId)
    {
        this.keyResId = keyResId;
        this.labelResId = labelResId;
    }

    public int getKeyResId()
    {
        return keyResId;
    }

    /**
     * Compares key with each unit's resolved key string in declaration order and returns the first
     * match; for example, a key equal to the NMI string gives NMI, while null or no match gives
     * MILES.
     */
    public static DistanceUnit fromPreferenceValue(Context context, String key)
    {
        DistanceUnit result = MILES;
        if (key != null)
        {
            try
            {
                for (DistanceUnit item : values())
                {
                    if (key.equals(context.getString(item.keyResId)))
                    {
                        result = item;
                        break;
                    }
                }
            } catch (IllegalArgumentException ex)
            {
                // An IllegalArgumentException raised during the scan also gives MILES.
                result = MILES;
            }
        }
        return result;
    }

    /**
     * Uppercases the name with the root locale, so "km" gives KM; an unknown name such as
     * "kilometre" makes valueOf throw and yields MILES.
     */
    public static DistanceUnit fromName(String name)
    {
        DistanceUnit result = MILES;
        if (name != null)
        {
            try
            {
                result = DistanceUnit.valueOf(name.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ex)
            {
                result = MILES;
            }
        }

        return result;
    }
}
