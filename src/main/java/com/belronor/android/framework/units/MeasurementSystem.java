package com.belronor.android.framework.units;

/**
 * The unit system of the MeasurementUnits setting.
 */
public enum MeasurementSystem {
    ENGLISH,
    METRIC;

    /**
     * Case-insensitive; anything but ENGLISH is METRIC.
     */
    public static MeasurementSystem fromName(String name) {
        return ENGLISH.name().equalsIgnoreCase(name == null ? null : name.trim()) ? ENGLISH : METRIC;
    }
}
