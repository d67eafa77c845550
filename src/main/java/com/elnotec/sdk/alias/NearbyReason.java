package com.elnotec.sdk.alias;

/**
 * Sent as "reason" of a nearby request; only FORCED passes the one-minute throttle.
 */
public enum NearbyReason {
    LOCATION,
    BEACONS,
    FORCED
}
