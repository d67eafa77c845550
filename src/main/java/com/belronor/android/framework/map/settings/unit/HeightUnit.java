/*
 * Maps height preference strings and names to units; null, unmatched or rejected input falls back
 * to FEET.
 */
package com.belronor.android.framework.map.settings.unit;

import android.content.Context;

import com.belronor.android.framework.AppResourceIds;

public enum HeightUnit
{
    FEET(
        AppResourceIds.settings_height_unit_feet_key,
        AppResourceIds.settings_height_unit_feet),

    METER(
        AppResourceIds.settings_height_unit_meter_key,
        AppResourceIds.settings_height_unit_meter),
    ;

    /**
     * Resource id of the string that is saved as this unit's preference value.
     */
    private int keyResId;
    private int labelResId;

    HeightUnit(int keyResId, int labelResId)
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
     * match; for example, a key equal to the METER string gives METER, while null or no match
     * gives FEET.
     */
    public static HeightUnit fromPreferenceValue(Context context, String key)
    {
        HeightUnit result = FEET;
        if (key != null)
        {
            try
            {
                for (HeightUnit item : values())
                {
                    if (key.equals(context.getString(item.keyResId)))
                    {
                        result = item;
                        break;
                    }
                }
            } catch (IllegalArgumentException ex)
            {
                // An IllegalArgumentException raised during the scan also gives FEET.
                result = FEET;
            }
        }
        return result;
    }

    /**
     * Uppercases the name before valueOf, so "meter" gives METER; a name that matches no constant
     * throws inside valueOf and yields FEET.
     */
    public static HeightUnit fromName(String name)
    {
        HeightUnit result = FEET;
        if (name != null)
        {
            try
            {
                result = HeightUnit.valueOf(name.toUpperCase());
            } catch (IllegalArgumentException ex)
            {
                result = FEET;
            }
        }

        return result;
    }
}
