package com.elnotec.system.regions;

/**
 * What enter, exit and checkExit report: whether the region's state changed.
 */
public final class RegionStatus {
    public static final int UNCHANGED = 0;
    public static final int UPDATED = 1;
}
