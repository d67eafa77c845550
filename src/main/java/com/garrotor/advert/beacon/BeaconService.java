/*
 * An Android service that hosts an AltBeacon BeaconManager, keeps the manager's monitored beacon
 * regions in step with a list the caller supplies, and reports region entry and exit through
 * IBeaconEventHandler. A caller binds through LocalBinder, passes in a manager with
 * setBeaconManager, and then calls addNewMonitoringRegions. While no consumer is bound, the
 * regions wait in pendingRegions until onBeaconServiceConnect applies them and registers a
 * RegionMonitorNotifier. The notifier and addNewMonitoringRegions share enteredRegions, so a
 * region that is dropped while entered still gets an exit event. onDestroy stops every monitored
 * region and unbinds.
 */
package com.garrotor.advert.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.adattribution.BeaconRegion;
import com.garrotor.advert.adattribution.IBeaconEventHandler;
import com.garrotor.advert.internal.Logger;
import com.garrotor.advert.internal.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

public class BeaconService extends Service implements BeaconConsumer {
    public static final String I_BEACON_NAME = "iBeacon";
    public static final String PROPERTY_IS_BACKGROUND = "IS_BACKGROUND";

    /**
     * In the foreground each scan lasts 5000 ms with a 1000 ms gap; in the background each scan
     * lasts 3 * 5 * 1000 = 15000 ms with the same gap.
     */
    private static final int BETWEEN_SCAN_PERIOD_MS = 1 * 1000;
    private static final int SCAN_PERIOD_MS = 1 * 5 * 1000;

    private static final int BACKGROUND_BETWEEN_SCAN_PERIOD_MS = 1 * 1000;
    private static final int BACKGROUND_SCAN_PERIOD_MS = 3 * 5 * 1000;

    /**
     * Both layouts read three identifiers of 16, 2 and 2 bytes and a power byte; they differ only
     * in the matched marker and the extra data byte on the second.
     */
    private static final String IBEACON_LAYOUT =  "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
    private static final String ALTBEACON_LAYOUT = "m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25";

    static final String LOG_TAG = BeaconService.class.getSimpleName();
    /**
     * Held weakly so the service does not keep the manager alive; get() may return null at any
     * time, so every use goes through hasBeaconManager first.
     */
    WeakReference<BeaconManager> beaconManagerRef;

    private boolean isBackground = false;

    IBinder binder = new LocalBinder(this);
    /**
     * Regions reported as entered and not yet exited; package-private so RegionMonitorNotifier can
     * add and remove entries.
     */
    final List<Region> enteredRegions = new ArrayList<Region>();

    /**
     * Regions requested while no consumer was bound, held until onBeaconServiceConnect runs.
     */
    private final List<Region> pendingRegions = new ArrayList<Region>();

    /**
     * The manager is unusable here until this is called, because every other method checks
     * hasBeaconManager. The background flag applied is the one onStartCommand has read so far, so
     * a start intent that arrives later only changes the field, not the manager.
     */
    public void setBeaconManager(BeaconManager beaconManager) {
        beaconManager.setBackgroundMode(isBackground);
        beaconManager.setBackgroundBetweenScanPeriod(BACKGROUND_BETWEEN_SCAN_PERIOD_MS);
        beaconManager.setBackgroundScanPeriod(BACKGROUND_SCAN_PERIOD_MS);
        beaconManager.setForegroundScanPeriod(SCAN_PERIOD_MS);
        beaconManager.setForegroundBetweenScanPeriod(BETWEEN_SCAN_PERIOD_MS);
        // Layout description for iBeacon
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_LAYOUT));
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(ALTBEACON_LAYOUT));
        this.beaconManagerRef = new WeakReference<BeaconManager>(beaconManager);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(LOG_TAG, "BeaconService started!");
        // A null intent or missing extra leaves the previous mode unchanged.
        if(intent != null
                && intent.getExtras() != null
                && intent.getExtras().containsKey(PROPERTY_IS_BACKGROUND)) {
            isBackground = intent.getExtras().getBoolean(PROPERTY_IS_BACKGROUND);
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug(LOG_TAG, "BeaconService created");
    }

    private boolean hasBeaconManager() {
        return this.beaconManagerRef != null && this.beaconManagerRef.get() != null;
    }

    private void connectBeaconManager() {
        // Binding starts the connection, which ends in onBeaconServiceConnect.
        if (hasBeaconManager() && !beaconManagerRef.get().isBound(this)) {
            beaconManagerRef.get().bind(this);
        }
    }

    private void stopMonitoring() {
        if (hasBeaconManager()) {
            final BeaconManager beaconManager = beaconManagerRef.get();
            // Each region is stopped in its own try, so one failure does not keep the rest
            // monitored; the unbind comes after all of them.
            for (Region region : beaconManager.getMonitoredRegions()) {
                try {
                    beaconManager.stopMonitoringBeaconsInRegion(region);
                } catch (Exception e) {
                    AdSdkLogger.logDebug(LOG_TAG + ", e: " + e.getMessage());
                }
            }
            if (beaconManager.isBound(this)) {
                beaconManager.unbind(this);
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logDebug(LOG_TAG, "BeaconService unbound");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(LOG_TAG, "BeaconService destroyed");
        // Stopping must come before the reference is cleared, since stopMonitoring needs the
        // manager.
        stopMonitoring();
        if (beaconManagerRef != null){
            beaconManagerRef.clear();
            beaconManagerRef = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBeaconServiceConnect() {
        Logger.logDebug(LOG_TAG, "BEACON SERVICE CONNECTED");
        // Applies the regions queued while unbound, then empties the queue.
        if (!pendingRegions.isEmpty()) {
            addNewMonitoringRegions(pendingRegions);
            pendingRegions.clear();
        }
        if (!this.hasBeaconManager()) {
            return;
        }
        // A new notifier is added on every connect.
        beaconManagerRef.get().addMonitorNotifier(new RegionMonitorNotifier(this));
    }

    public void addNewMonitoringRegions(List<Region> regions) {
        // Entered regions missing from the new list get an exit event; the whole entered list is
        // then cleared. Example: entered {A, B}, new list {B, C} reports an exit for A only and
        // leaves enteredRegions empty.
        if(!enteredRegions.isEmpty()) {
            for (Region enteredRegion : enteredRegions) {
                if (!regions.contains(enteredRegion)) {
                    Logger.logDebug(LOG_TAG, "Visit Info: Exit: " + enteredRegion.getId1().toString() + "; " + enteredRegion.getId1() + "; " + enteredRegion.getId2() + ", at: " + new Date());
                    IBeaconEventHandler.reportExitEvent(getApplicationContext(), enteredRegion.getId1().toString(), I_BEACON_NAME);
                }
            }
            enteredRegions.clear();
        }
        if (hasBeaconManager()) {
            final BeaconManager beaconManager = beaconManagerRef.get();
            // With no consumer bound, the regions are queued and a bind is started instead of
            // monitoring now.
            if (!beaconManager.isAnyConsumerBound()) {
                pendingRegions.addAll(regions);
                connectBeaconManager();
            } else {
                Logger.logDebug(LOG_TAG, "Adding regions to monitor");
                // Brings the monitored set to match the list by Region.equals. Example: monitored
                // {A, B}, new list {B, C} stops A, starts C and leaves B alone; failures are only
                // logged.
                for (Region region : beaconManager.getMonitoredRegions()) {
                    if(!regions.contains(region)) {
                        try {
                            beaconManager.stopMonitoringBeaconsInRegion(region);
                        } catch (Exception e) {
                            AdSdkLogger.logDebug(LOG_TAG + ", e: " + e.getMessage());
                        }
                    }
                }
                for (Region region : regions) {
                    if(!beaconManager.getMonitoredRegions().contains(region)) {
                        try {
                            beaconManager.startMonitoringBeaconsInRegion(region);
                        } catch (Exception e) {
                            AdSdkLogger.logDebug(LOG_TAG + ", e: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * A null list yields an empty list. Items that are not BeaconRegion are skipped, and so are
     * items whose GUID will not parse or whose id is empty. Major and minor numbers are turned
     * into decimal strings before parsing.
     */
    public static List<Region> convert(List<?> geofences)
    {
        List<Region> result = null;
        if (geofences == null)
        {
            Logger.logDebug(LOG_TAG, "Null passed for conversion");
            result = new ArrayList<Region>();
        }
        else
        {
            result = new ArrayList<Region>();
            for (Object geofence2 : geofences)
            {
                if (geofence2 instanceof BeaconRegion)
                {
                    BeaconRegion geofenceImpl = (BeaconRegion) geofence2;
                    Identifier beaconOne = null;
                    try {
                        beaconOne = Identifier.parse(geofenceImpl.getGuid());
                    } catch (Exception e) {
                        Logger.logDebug("iBeacon identifier not valid!!!");
                    }
                    if (beaconOne != null && !Utils.isNullOrEmpty(geofenceImpl.getId())) {
                        Region region =
                                new Region(geofenceImpl.getId(),
                                        beaconOne,
                                        Identifier.parse(String.valueOf(geofenceImpl.getMajorNumber())),
                                        Identifier.parse(String.valueOf(geofenceImpl.getMinorNumber())));
                        result.add(region);
                    } else {
                        Logger.logWarning("Invalid iBeacon configuration.");
                    }
                }
            }
        }
        return result;
    }

    /**
     * True when there is no manager, when this service is not bound to it, or when nothing is
     * monitored.
     */
    public boolean canServiceQuit() {
        if (hasBeaconManager()) {
            final BeaconManager manager = beaconManagerRef.get();
            return !manager.isBound(this) || manager.getMonitoredRegions().isEmpty();
        } else {
            return true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug(LOG_TAG, "BeaconService bound");
        return binder;
    }

    public List<Region> getMonitoredRegions() {
        if(hasBeaconManager()) {
            // Without a manager the result is a new empty list.
            return (List<Region>) beaconManagerRef.get().getMonitoredRegions();
        } else {
            return new ArrayList<Region>();
        }
    }

    /**
     * Does nothing without a manager and does not update the isBackground field.
     */
    public void setBackgroundMode(boolean isBackground) {
        if(hasBeaconManager()) {
            beaconManagerRef.get().setBackgroundMode(isBackground);
            Logger.logDebug("BEACON SERVICE BACKGROUND: " + isBackground);
        }
    }

	/**
	 * Returned from onBind so that clients in the same process can call the service directly.
	 */
	public static class LocalBinder extends Binder
	{
		final BeaconService service;

		public LocalBinder(BeaconService service)
		{
			super();
			this.service = service;
		}

		public BeaconService getInstance()
		{
			return service;
		}
	}

	/**
	 * Forwards AltBeacon monitor callbacks, reporting each region by the string form of its first
	 * identifier.
	 */
	static class RegionMonitorNotifier implements MonitorNotifier
	{
		/**
		 * Reference to containing BeaconService
		 */
		final BeaconService service;

		RegionMonitorNotifier(BeaconService service)
		{
			this.service = service;
		}

		@Override
		public void didEnterRegion(Region region)
		{
			Logger.logDebug(BeaconService.LOG_TAG,
					"Visit Info: Enter: " + region.getId1().toString() + "; " + region.getId1() + "; " + region.getId2() + ", at: " + new Date());

			IBeaconEventHandler.reportEnterEvent(service.getApplicationContext(), region.getId1().toString(), "iBeacon");
			// Tracked so that addNewMonitoringRegions can report an exit if this region is later
			// dropped from monitoring.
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
}
