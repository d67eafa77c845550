package com.garrotor.advert.beacon;

import com.garrotor.advert.adattribution.IBeaconEventHandler;
import com.garrotor.advert.internal.Logger;

import java.util.Date;

import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

/**
 * Reports enter and exit events and keeps service.enteredRegions in step, so
 * addNewMonitoringRegions can report exits for regions it drops.
 */
class BeaconService$1 implements MonitorNotifier
{
	/**
	 * Reference to containing BeaconService
	 */
	final BeaconService service;

	BeaconService$1(BeaconService service)
	{
		this.service = service;
	}

	@Override
	public void didEnterRegion(Region region)
	{
		Logger.logDebug(BeaconService.LOG_TAG,
				"Visit Info: Enter: " + region.getId1().toString() + "; " + region.getId1() + "; " + region.getId2() + ", at: " + new Date());

		IBeaconEventHandler.reportEnterEvent(service.getApplicationContext(), region.getId1().toString(), "iBeacon");
		service.enteredRegions.add(region);
	}

	@Override
	public void didExitRegion(Region region)
	{
		Logger.logDebug(BeaconService.LOG_TAG,
				"Visit Info: Exit: " + region.getId1().toString() + "; " + region.getId1() + "; " + region.getId2() + ", at: " + new Date());

		IBeaconEventHandler.reportExitEvent(service.getApplicationContext(), region.getId1().toString(), "iBeacon");
		service.enteredRegions.remove(region);
	}

	@Override
	public void didDetermineStateForRegion(int state, Region region)
	{
		// Do nothing.
	}
}
