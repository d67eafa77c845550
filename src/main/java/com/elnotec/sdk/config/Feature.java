package com.elnotec.sdk.config;

/**
 * Server-switched features; each is the bit of its ordinal in the registration's feature bitmap.
 */
public enum Feature {
    NEARBY_BEACONS,
    NEARBY_LOCATION,
    PLACE_VERIFICATION_OFF,
    WIFI_SCANNING_ACTIONS_ON,
    WIFI_CONNECTION_ACTIONS_OFF
}
