/*
 * The kinds ELNOTECSignal.getType maps a type string to, with UNKNOWN otherwise.
 */
package com.elnotec.sdk.regions;

public enum SignalOriginType {
    BEACON,
    GEOFENCE,
    WIFI,
    PLACE,
    UNKNOWN
}
