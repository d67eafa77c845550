package com.garrotor.advert.beacon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garrotor.advert.internal.Logger;

import java.lang.ref.WeakReference;

class BeaconWrapper$1 implements ServiceConnection
{
	/**
	 * Reference to BeaconWrapper
	 */
	final BeaconWrapper wrapper;

	BeaconWrapper$1(BeaconWrapper wrapper)
	{
		this.wrapper = wrapper;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// The reference is dropped so that no stale instance is used until the service connects
		// again.
		wrapper.serviceConnected = false;
		if (wrapper.beaconServiceRef != null)
		{
			wrapper.beaconServiceRef.clear();
			wrapper.beaconServiceRef = null;
		}
		Logger.logDebug("Beacon service disconnected!");
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder)
	{
		wrapper.serviceConnected = true;
		// This cast holds only for the in-process LocalBinder returned by BeaconService.onBind.
		BeaconService.LocalBinder binder = (BeaconService.LocalBinder)iBinder;
		wrapper.beaconServiceRef = new WeakReference<BeaconService>(binder.getInstance());
		// The manager and regions are handed over only if regions are pending. setBeaconManager
		// must come first, because addNewMonitoringRegions does nothing without a manager.
		if (!wrapper.pendingRegions.isEmpty() && wrapper.beaconServiceRef != null && wrapper.beaconServiceRef.get() != null)
		{
			wrapper.beaconServiceRef.get().setBeaconManager(wrapper.beaconManager);
			wrapper.beaconServiceRef.get().addNewMonitoringRegions(wrapper.pendingRegions);
			wrapper.pendingRegions.clear();
			Logger.logDebug("Beacon service connected!");
		}
	}
}
