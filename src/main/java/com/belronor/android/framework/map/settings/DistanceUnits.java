package com.belronor.android.framework.map.settings;

/**
 * Units of a polling interval (the XML's Polling@units), with their length in seconds.
 */
public enum DistanceUnits {
    SEC(1),
    MIN(60),
    UNDEFINED(-1);

    final int seconds;

    DistanceUnits(int seconds) {
        this.seconds = seconds;
    }

    /**
     * Case-insensitive name; null or unknown gives UNDEFINED.
     */
    public static DistanceUnits fromString(String name) {
        for (DistanceUnits units : values()) {
            if (units.name().equalsIgnoreCase(name)) {
                return units;
            }
        }
        return UNDEFINED;
    }
}
