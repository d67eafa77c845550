package com.belronor.android.framework.map.settings;

/**
 * A value with its units, such as a polling interval of 300 SEC.
 */
public class Distance {
    private DistanceUnits units;
    private final int value;

    public Distance(DistanceUnits units, int value) {
        this.units = units;
        this.value = value;
    }

    public DistanceUnits getUnits() {
        return units;
    }

    public void setUnits(DistanceUnits units) {
        this.units = units;
    }

    public int getValue() {
        return value;
    }

    /**
     * The value in base units (seconds); -1 when the units are undefined.
     */
    public int getMeters() {
        return units == null || units == DistanceUnits.UNDEFINED ? -1 : value * units.seconds;
    }

    @Override
    public int hashCode() {
        return 31 * (units == null ? 0 : units.hashCode()) + value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Distance)) {
            return false;
        }
        Distance other = (Distance) obj;
        return units == other.units && value == other.value;
    }

    @Override
    public String toString() {
        return value + " " + units;
    }
}
