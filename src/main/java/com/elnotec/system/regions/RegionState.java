/*
 * Lists the two states a region can take: INSIDE and OUTSIDE.
 */
package com.elnotec.system.regions;

public enum RegionState {
    INSIDE,
    OUTSIDE
}
