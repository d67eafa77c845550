/*
 * Runs a repeating check for beacon exits. Each run first tests whether the last BLE scan is under
 * 25 seconds old. If it is, the run asks every MonitoredBeaconRegion held by the manager to check
 * for an exit and tells all beacon listeners about each region that changed state. When at least
 * one region exited, it also fires onAllRegionsExited if every named region is OUTSIDE, then saves
 * the region states. Each run ends by calling scheduleExitCheck, so the loop repeats every 10
 * seconds even when the scan data is stale.
 */
package com.elnotec.sdk.regions;

import com.elnotec.sdk.regions.beacon.BeaconRegionListener;
import com.elnotec.sdk.regions.beacon.NamedRegion;
import com.elnotec.system.ble.BleManager;
import com.elnotec.system.logging.Logger;
import com.elnotec.system.regions.MonitoredBeaconRegion;
import com.elnotec.system.regions.Region;
import com.elnotec.system.regions.RegionState;
import com.elnotec.system.regions.RegionStatus;

import java.util.Collection;
import java.util.List;

final class ExitCheckTask implements Runnable
{
    final RegionManager manager;

    ExitCheckTask(RegionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        // Only check for exits while the last scan is less than 25 seconds old
        long seconds = Long.valueOf((System.currentTimeMillis() - BleManager.lastScanTime) / 1000);
        if (seconds < 25)
        {
            Logger.debug("Running exit check");
            boolean regionsFound = false;

            for (Region region : (Collection<Region>)manager.regionsByKey.values())
            {
                // checkExit returns UPDATED only when the region's state actually changes, so
                // listeners hear about each exit once rather than on every run.
                if ((region instanceof MonitoredBeaconRegion) && (RegionStatus.UPDATED == ((MonitoredBeaconRegion) region).checkExit()))
                {
                    for (BeaconRegionListener listener : (List<BeaconRegionListener>) manager.beaconListeners)
                        listener.onBeaconRegionExited((MonitoredBeaconRegion)region);
                    regionsFound = true;
                }
            }

            if (regionsFound)
            {
                // With no named regions the loop never runs, so this stays true and
                // onAllRegionsExited fires.
                boolean namedRegionsOutside = true;
                for (NamedRegion namedRegion : (List<NamedRegion>)manager.getNamedRegions())
                {
                    if (namedRegion.state != RegionState.OUTSIDE)
                    {
                        namedRegionsOutside = false;
                        break;
                    }
                }
                if (namedRegionsOutside)
                {
                    for (BeaconRegionListener listener : (List<BeaconRegionListener>) manager.beaconListeners)
                        listener.onAllRegionsExited();
                }
                // States are written to disk only when at least one exit happened in this run.
                manager.persistRegionStates();
            }
        }
        // This call sits outside the age check, so a run that skipped the check still schedules
        // the next one.
        manager.scheduleExitCheck();
    }
}
