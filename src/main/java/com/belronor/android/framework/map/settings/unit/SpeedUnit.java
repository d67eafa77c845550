/*
 * Maps speed preference strings and names to units; null, unmatched or rejected input falls back
 * to MPH.
 */
package com.belronor.android.framework.map.settings.unit;

import android.content.Context;

import com.belronor.android.framework.AppResourceIds;

public enum SpeedUnit
{
    MPH(
        AppResourceIds.settings_speed_unit_mph_key,
        AppResourceIds.settings_speed_unit_mph),

    KPH(
        AppResourceIds.settings_speed_unit_kph_key,
        AppResourceIds.settings_speed_unit_kph),

    KNOTS(
        AppResourceIds.settings_speed_unit_knots_key,
        AppResourceIds.settings_speed_unit_knots),
    ;

    /**
     * Resource id of the string that is saved as this unit's preference value.
     */
    private int keyResId;
    private int labelResId;

    SpeedUnit(int keyResId, int labelResId)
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
     * match; for example, a key equal to the KNOTS string gives KNOTS, while null or no match
     * gives MPH.
     */
    public static SpeedUnit fromPreferenceValue(Context context, String key)
    {
        SpeedUnit result = MPH;
        if (key != null)
        {
            try
            {
                for (SpeedUnit item : values())
                {
                    if (key.equals(context.getString(item.keyResId)))
                    {
                        result = item;
                        break;
                    }
                }
            } catch (IllegalArgumentException ex)
            {
                // An IllegalArgumentException raised during the scan also gives MPH.
                result = MPH;
            }
        }
        return result;
    }

    /**
     * Uppercases the name before valueOf, so "knots" gives KNOTS and "kph" gives KPH; any other
     * name throws inside valueOf and yields MPH.
     */
    public static SpeedUnit fromName(String name)
    {
        SpeedUnit result = MPH;
        if (name != null)
        {
            try
            {
                result = SpeedUnit.valueOf(name.toUpperCase());
            } catch (IllegalArgumentException ex)
            {
                result = MPH;
            }
        }

        return result;
    }
}
