package com.belronor.android.framework.map.settings.layers;

/**
 * Unit of a sweep arm's length (the XML's SweepArmLength@unit). Null stays null.
 */
public enum LengthUnit {
    KILOMETERS,
    MILES,
    NAUTICAL_MILES,
    UNDEFINED;

    public static LengthUnit fromString(String name) {
        if (name == null) {
            return null;
        }
        for (LengthUnit unit : values()) {
            if (unit.name().equalsIgnoreCase(name)) {
                return unit;
            }
        }
        return UNDEFINED;
    }
}
