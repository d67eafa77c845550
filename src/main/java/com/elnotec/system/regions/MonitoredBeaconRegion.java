package com.elnotec.system.regions;

/**
 * A beacon region: inside while its beacons are seen, outside once none was seen for EXIT_MILLIS.
 */
public abstract class MonitoredBeaconRegion extends Region {
    static final long EXIT_MILLIS = 20000L;
    long lastSeen;

    protected MonitoredBeaconRegion(String identifier, String name) {
        super(identifier, name, "beacon");
    }

    @Override
    public int enter() {
        lastSeen = System.currentTimeMillis();
        return super.enter();
    }

    public int checkExit() {
        if (state == RegionState.INSIDE && System.currentTimeMillis() - lastSeen > EXIT_MILLIS) {
            return exit();
        }
        return RegionStatus.UNCHANGED;
    }
}
