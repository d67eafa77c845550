package com.belronor.android.framework.units;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Turns file names from the configuration (logos, legends) into drawable resources.
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    /**
     * The id of the named drawable, or def when there is none.
     */
    public static int getResourceId(String resName, Context context, int def) {
        if (TextUtils.isEmpty(resName)) {
            return def;
        }
        int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        return id == 0 ? def : id;
    }

    /**
     * "Legend_Radar.png" gives "legend_radar": the extension dropped, lower case.
     */
    public static String toResourceName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = fileName.trim();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name.toLowerCase(Locale.US);
    }

    /**
     * A legend's file name in the form the layer keeps it.
     */
    public static String convert(String value) {
        return toResourceName(value);
    }

    /**
     * The drawable id of a legend, or def.
     */
    public static int toInt(String value, Context context, int def) {
        return getResourceId(toResourceName(value), context, def);
    }

    /**
     * The value without a trailing separator and suffix, such as "legend_mph" to "legend"; the
     * value itself when none of the suffixes ends it.
     */
    public static String stripSuffix(String value, String separator, String[] suffixes) {
        if (value != null) {
            for (String suffix : suffixes) {
                String ending = separator + suffix;
                if (value.endsWith(ending)) {
                    return value.substring(0, value.length() - ending.length());
                }
            }
        }
        return value;
    }
}
