package com.belronor.android.framework.units;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Lenient parsing of configuration values: blanks around a value are ignored and a bad value
 * gives the default.
 */
public final class NumberParser {
    private NumberParser() {
    }

    /**
     * "1" and "true" (any case) are true, anything else false.
     */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String text = value.trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    public static int parseInt(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double parseDouble(String value, double def) {
        try {
            return value == null ? def : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float parseFloat(String value, float def) {
        try {
            return value == null ? def : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Null when the value is missing or does not match the format.
     */
    public static Date parseDate(String value, DateFormat format) {
        if (value == null) {
            return null;
        }
        try {
            synchronized (format) {
                return format.parse(value.trim());
            }
        } catch (ParseException e) {
            return null;
        }
    }
}
