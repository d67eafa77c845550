/*
 * Maps temperature preference strings and names to units; null, unmatched or rejected input falls
 * back to F.
 */
package com.belronor.android.framework.map.settings.unit;

import android.content.Context;

import com.belronor.android.framework.AppResourceIds;

public enum TemperatureUnit
{
    F(AppResourceIds.settings_temp_unit_f_key,
      AppResourceIds.settings_temp_unit_f),

    C(AppResourceIds.settings_temp_unit_c_key,
      AppResourceIds.settings_temp_unit_c),
    ;

    /**
     * Resource id of the string that is saved as this unit's preference value.
     */
    private int keyResId;
    private int labelResId;

    TemperatureUnit(int keyResId, int labelResId)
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
     * match; a key equal to the C string gives C, while null or no match gives F.
     */
    public static TemperatureUnit fromPreferenceValue(Context context, String key)
    {
        TemperatureUnit result = F;
        if (key != null)
        {
            try
            {
                for (TemperatureUnit item : values())
                {
                    if (key.equals(context.getString(item.keyResId)))
                    {
                        result = item;
                        break;
                    }
                }
            } catch (IllegalArgumentException ex)
            {
                // An IllegalArgumentException raised during the scan also gives F.
                result = F;
            }
        }
        return result;
    }

    /**
     * Uppercases the name before valueOf, so "c" gives C; any name other than f or c in either
     * case throws inside valueOf and yields F.
     */
    public static TemperatureUnit fromName(String name)
    {
        TemperatureUnit result = F;
        if (name != null)
        {
            try
            {
                result = TemperatureUnit.valueOf(name.toUpperCase());
            } catch (IllegalArgumentException ex)
            {
                result = F;
            }
        }

        return result;
    }
}
