package com.elnotec.sdk.location;

/**
 * A location as plain numbers; all zero when there is no fix.
 */
public final class LocationFix {
    public double latitude;
    public double longitude;
    public float accuracy;
}
