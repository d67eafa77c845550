package com.elnotec.sdk.regions.beacon;

import com.elnotec.system.regions.MonitoredBeaconRegion;

/**
 * The region of one iBeacon (uuid, major, minor); its identifier is the signal id, else the triple.
 */
public final class BeaconRegion2 extends MonitoredBeaconRegion {
    public final String uuid;
    public final int major;
    public final int minor;

    public BeaconRegion2(String uuid, int major, int minor, String name) {
        super(name.length() > 0 ? name : uuid + ":" + major + ":" + minor, name);
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }
}
