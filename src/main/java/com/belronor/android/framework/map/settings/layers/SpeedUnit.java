package com.belronor.android.framework.map.settings.layers;

/**
 * Time unit of a sweep arm's turn (the XML's SweepArmSpeed@unit).
 */
public enum SpeedUnit {
    MSECONDS,
    SECONDS,
    MINUTES,
    UNDEFINED;

    public static SpeedUnit fromString(String name) {
        for (SpeedUnit unit : values()) {
            if (unit.name().equalsIgnoreCase(name)) {
                return unit;
            }
        }
        return UNDEFINED;
    }
}
