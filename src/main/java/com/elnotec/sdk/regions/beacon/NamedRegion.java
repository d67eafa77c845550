package com.elnotec.sdk.regions.beacon;

import com.elnotec.system.regions.MonitoredBeaconRegion;

/**
 * A beacon region known by its name only, as the registration lists them.
 */
public final class NamedRegion extends MonitoredBeaconRegion {
    public NamedRegion(String name) {
        super(name, name);
    }
}
