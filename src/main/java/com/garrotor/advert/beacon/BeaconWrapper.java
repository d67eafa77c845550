package com.garrotor.advert.beacon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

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

    boolean serviceConnected;
    WeakReference<BeaconService> beaconServiceRef;
    final List<Region> pendingRegions = new ArrayList<Region>();
    final BeaconManager beaconManager;

    private final BeaconWrapper$1 connection = new BeaconWrapper$1(this);
    private boolean appInBackground;
    private boolean bound;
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
        BeaconService service = beaconServiceRef != null ? beaconServiceRef.get() : null;
        if (serviceConnected && service != null) {
            if (!managerHandedOver) {
                service.setBeaconManager(beaconManager);
                managerHandedOver = true;
            }
            service.addNewMonitoringRegions(regions);
        } else {
            pendingRegions.clear();
            pendingRegions.addAll(regions);
            // BeaconWrapper$1 hands the manager over on connection when regions are pending.
            managerHandedOver = !regions.isEmpty();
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
        beaconManager.setBackgroundMode(appInBackground);
    }

    public void destroy(Context context) {
        pendingRegions.clear();
        if (bound) {
            context.getApplicationContext().unbindService(connection);
            bound = false;
        }
        serviceConnected = false;
        beaconServiceRef = null;
    }
}
