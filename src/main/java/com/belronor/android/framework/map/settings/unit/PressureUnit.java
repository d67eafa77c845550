/*
 * Maps pressure preference strings and names to units; null, unmatched or rejected input falls
 * back to INCHES.
 */
package com.belronor.android.framework.map.settings.unit;

import android.content.Context;

import java.util.Locale;

import com.belronor.android.framework.AppResourceIds;

public enum PressureUnit
{
    INCHES(
        AppResourceIds.settings_pressure_unit_inches_key,
        AppResourceIds.settings_pressure_unit_inches),

    MILLIBARS(
        AppResourceIds.settings_pressure_unit_mb_key,
        AppResourceIds.settings_pressure_unit_mb),
    ;

    /**
     * Resource id of the string that is saved as this unit's preference value.
     */
    private int keyResId;
    private int labelResId;

    PressureUnit(int keyResId, int labelResId)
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
     * match; for example, a key equal to the MILLIBARS string gives MILLIBARS, while null or no
     * match gives INCHES.
     */
    public static PressureUnit fromPreferenceValue(Context context, String key)
    {
        PressureUnit result = INCHES;
        if (key != null)
        {
            try
            {
                for (PressureUnit item : values())
                {
                    if (key.equals(context.getString(item.keyResId)))
                    {
                        result = item;
                        break;
                    }
                }
            } catch (IllegalArgumentException ex)
            {
                // An IllegalArgumentException raised during the scan also gives INCHES.
                result = INCHES;
            }
        }
        return result;
    }

    /**
     * Uppercases the name with the root locale; "millibars" gives MILLIBARS, but "mb" becomes
     * "MB", which is no constant name, so valueOf throws and the result is INCHES.
     */
    public static PressureUnit fromName(String name)
    {
        PressureUnit result = INCHES;
        if (name != null)
        {
            try
            {
                result = PressureUnit.valueOf(name.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ex)
            {
                result = INCHES;
            }
        }

        return result;
    }
}
