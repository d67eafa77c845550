/*
 * Sends lists of beacon regions to monitor to BeaconService through a local binding. Calls made
 * before the service is connected keep only the latest list, and start and bind the service once.
 * BeaconServiceConnection then hands that list and the BeaconManager to the service when the
 * binding arrives. The wrapper and its connection share the connected flag, the weak service
 * reference and the pending list, and destroy unbinds and resets them.
 */
package com.garrotor.advert.beacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.garrotor.advert.internal.Logger;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the beacon regions to BeaconService: starts and binds it (with the IS_BACKGROUND extra)
 * and queues the regions until it is connected. Holds the BeaconManager strongly, since the
 * service keeps only a weak reference.
 */
public class BeaconWrapper {

    /**
     * Only BeaconServiceConnection and destroy change this flag. Together with a live service
     * reference, it decides whether regions go straight to the service or wait in pendingRegions.
     */
    boolean serviceConnected;
    WeakReference<BeaconService> beaconServiceRef;
    final List<Region> pendingRegions = new ArrayList<Region>();
    final BeaconManager beaconManager;

    private final BeaconServiceConnection connection = new BeaconServiceConnection(this);
    private boolean appInBackground;
    private boolean bound;
    /**
     * Once this is true, the direct path in addNewMonitoringRegions does not hand the manager to
     * the service again.
     */
    private boolean managerHandedOver;

    /**
     * Beacon monitoring needs Bluetooth LE (API 18).
     */
    public static boolean canCreate(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public BeaconWrapper(Context context, boolean appInBackground) {
        this.appInBackground = appInBackground;
        this.beaconManager = BeaconManager.getInstanceForApplication(context.getApplicationContext());
    }

    public void addNewMonitoringRegions(Context context, List<Region> regions) {
        // The reference is weak, so the service may be gone even while serviceConnected is true;
        // the regions are then queued instead.
        BeaconService service = beaconServiceRef != null ? beaconServiceRef.get() : null;
        if (serviceConnected && service != null) {
            if (!managerHandedOver) {
                service.setBeaconManager(beaconManager);
                managerHandedOver = true;
            }
            service.addNewMonitoringRegions(regions);
        } else {
            // Each queued call replaces the earlier list. Two calls before connection, first with
            // 3 regions and then with 2, leave only the 2 in pendingRegions.
            pendingRegions.clear();
            pendingRegions.addAll(regions);
            // BeaconServiceConnection hands the manager over on connection when regions are pending.
            managerHandedOver = !regions.isEmpty();
            // bound stays false when bindService fails, so the next queued call tries to start and
            // bind again.
            if (!bound) {
                Context appContext = context.getApplicationContext();
                Intent intent = new Intent(appContext, BeaconService.class);
                intent.putExtra(BeaconService.PROPERTY_IS_BACKGROUND, appInBackground);
                appContext.startService(intent);
                bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public void setAppInBackground(boolean appInBackground) {
        this.appInBackground = appInBackground;
        // beaconManager switches mode at once, but the stored flag only reaches the service
        // through the extra of a later start intent.
        beaconManager.setBackgroundMode(appInBackground);
    }

    public void destroy(Context context) {
        pendingRegions.clear();
        if (bound) {
            context.getApplicationContext().unbindService(connection);
            bound = false;
        }
        // After this reset, a later addNewMonitoringRegions queues its regions and binds anew.
        serviceConnected = false;
        beaconServiceRef = null;
    }

	static class BeaconServiceConnection implements ServiceConnection
	{
		/**
		 * Reference to BeaconWrapper
		 */
		final BeaconWrapper wrapper;

		BeaconServiceConnection(BeaconWrapper wrapper)
		{
			this.wrapper = wrapper;
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			wrapper.serviceConnected = false;
			if (wrapper.beaconServiceRef != null)
			{
				wrapper.beaconServiceRef.clear();
				// With the reference gone, addNewMonitoringRegions queues regions until the next
				// onServiceConnected.
				wrapper.beaconServiceRef = null;
			}
			Logger.logDebug("Beacon service disconnected!");
		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder)
		{
			wrapper.serviceConnected = true;
			BeaconService.LocalBinder binder = (BeaconService.LocalBinder)iBinder;
			wrapper.beaconServiceRef = new WeakReference<BeaconService>(binder.getInstance());
			// With nothing pending, the manager is not handed over here. managerHandedOver is then
			// false, so the next direct call hands it over.
			if (!wrapper.pendingRegions.isEmpty() && wrapper.beaconServiceRef != null && wrapper.beaconServiceRef.get() != null)
			{
				wrapper.beaconServiceRef.get().setBeaconManager(wrapper.beaconManager);
				wrapper.beaconServiceRef.get().addNewMonitoringRegions(wrapper.pendingRegions);
				// Clearing after the handover keeps a later reconnection from replaying the same
				// regions.
				wrapper.pendingRegions.clear();
				Logger.logDebug("Beacon service connected!");
			}
		}
	}
}
