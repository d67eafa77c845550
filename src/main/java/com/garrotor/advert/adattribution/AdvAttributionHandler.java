/*
 * Coordinates geofence and iBeacon region monitoring. The constructor combines permissions,
 * resource flags and caller flags into two enable switches, connects a location provider and
 * starts beacon scanning. Service actions arrive through notifyFromService and start the query,
 * sort and dispatch tasks. These run asynchronously and report back through callback objects that
 * call applyRegionChanges, persistMonitoredIds and scheduleNextQuery. monitoredRegions is the
 * shared record of registered regions. Wake locks are counted per task id: each handoff adds a
 * count for the id, and the receiving step releases one.
 */
package com.garrotor.advert.adattribution;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.beacon.BeaconService;
import com.garrotor.advert.beacon.BeaconWrapper;
import com.garrotor.advert.configuration.AdvAttributionConfig;
import com.garrotor.advert.internal.Utils;
import com.garrotor.advert.internal.WakeLockManager;
import com.garrotor.advert.permissions.PermissionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class AdvAttributionHandler
{
    /**
     * Region lists shorter than this are applied as loaded; longer ones first go through
     * GeofenceRegionsSortTask with this value.
     */
    static final short MAX_SORTED_REGIONS = 100;

    final Context context;

    /**
     * The synchronized list guards single calls only. Any iteration must hold the list's own lock,
     * as getMonitoredRegionIds and applyRegionChanges do.
     */
    final List<GeofenceRegion> monitoredRegions = Collections.synchronizedList(new ArrayList<GeofenceRegion>());

    private GeofenceLocationHandler locationProvider;

    /**
     * These are kept so each reschedule can pass in the previous intent and cancelScheduledTasks
     * can cancel all three.
     */
    private PendingIntent queryIntent, sortIntent, dispatchIntent;

    private BeaconWrapper beacon;
    private final boolean beaconSupported;

    /**
     * When true, notifyFromService ignores actions, scheduleTasks schedules nothing, and region
     * request callbacks dispatch pending events instead of querying.
     */
    boolean finishing = false;

    private AdvAttributionConfig config;

    private boolean appInBackground;
    private boolean ibeaconEnabled, geofenceEnabled;



  /**
   * Initializes geofence and iBeacon monitoring.
   *
   * @param context the context; its application context is used
   * @param appInBackground - indicates whether app UI is in the foreground or background
   */
  public AdvAttributionHandler(Context context, boolean geofenceEnabled, boolean ibeaconEnabled, AdvAttributionConfig config, boolean appInBackground) {
        // Only the application context is kept, so the handler holds no reference to the calling
        // component.
        this.context = context.getApplicationContext();
        this.appInBackground = appInBackground;
        this.beaconSupported = BeaconWrapper.canCreate(context);
        this.config = config;

        // check location permissions
        boolean hasFinePermission = PermissionHelper.hasFINEPermission(context);
        boolean hasCoarsePermission = PermissionHelper.hasCOARSEPermission(context);

        boolean isGeoResEnabled = Utils.getResBoolean(context, "verve_sdk_geofence_monitoring", true);
        boolean isBeaconResEnabled = Utils.getResBoolean(context, "verve_sdk_ibeacon_monitoring", true);

        // Geofencing needs fine location, while iBeacon accepts fine or coarse. For example,
        // coarse permission alone with all flags true gives geofenceEnabled false and
        // ibeaconEnabled true.
        this.geofenceEnabled = hasFinePermission && isGeoResEnabled && geofenceEnabled;
        this.ibeaconEnabled = (hasFinePermission || hasCoarsePermission) && isBeaconResEnabled && ibeaconEnabled;

        // Send enable event
      SupportServiceUtils.postGeofenceEvents(this.context, GeofenceEvent.EventType.ENABLE, null, null, null);

        initTracking();
    }


  private void initTracking()
    {
        AdSdkLogger.logDebug("AdvAttributionHandler - init");

        // The provider is disconnected and nulled in destroy; runQueryTask and runSortTask treat a
        // null provider as having no location.
        locationProvider = new GeofenceLocationHandler(context);
        locationProvider.connect();

        startBeaconMonitoring();
    }

    public void notifyFromService(String action, int taskId)
    {
        if (finishing)
        {
            AdSdkLogger.logDebug("Ad Attribution - " + action + " action ignored, isFinishing !");
        }
        else if ("start_support_service".equals(action) ) {

          SupportServiceUtils.sendDiagnosticBroadcast(context, "ADV_ATTRIBUTION_ENABLED");

            // if we are on first launch, remove all geofences and don't start monitoring
            if (AdvAttributionSettings.isFirstLaunch(context))
            {
                // On first launch any registered geofences are cleared. SilentAddCallback has no
                // add list, so only the remove-all path runs, and its skipEvents flag then starts
                // a query.
                SupportServiceUtils.removeAllGeofences(context, new SilentAddCallback(this, null, 0));
                AdvAttributionSettings.setFirstLaunch(context, false);
            } else {
              startMonitoringIfEnabled(this.geofenceEnabled, this.ibeaconEnabled, taskId);
            }

          // Releases one lock count for taskId once the start work has been handed off.
          WakeLockManager.instance().releaseLock(taskId);
        }
        else
        {
            if ("geofence_query_request".equals(action)) {

                // Each run task method releases one count for taskId, so a count is added before
                // each call.
                WakeLockManager.instance().addNewLockedTask(taskId);
                runQueryTask(taskId);

            } else if ("geofence_sort_request".equals(action)) {

                WakeLockManager.instance().addNewLockedTask(taskId);
                runSortTask(taskId);
            }
            else if ("geofence_dispatch_events_request".equals(action))
            {

                WakeLockManager.instance().addNewLockedTask(taskId);
                runDispatchTask(taskId);
            }

          // Runs for every non-start action, including unrecognised ones.
          WakeLockManager.instance().releaseLock(taskId);
        }
    }

    /**
     * Geofencing first reloads the stored regions and registers them silently through
     * RegionsQueryCallback, which then leads to a query. Beacon-only mode queries at once with
     * task id 0.
     */
    private void startMonitoringIfEnabled(boolean geofenceEnabled, boolean ibeaconEnabled, int taskId) {
        if (geofenceEnabled)
        {
            new LoadMonitoredRegionsTask(context, new RegionsQueryCallback(this, taskId)).execute();

        } else if (ibeaconEnabled) {

            // start query task now
            runQueryTask(0);
        }

    }

    private void startBeaconMonitoring() {
        AdSdkLogger.logInfo("Ad Attribution - iBeacon handling: " + this.ibeaconEnabled);

        if (ibeaconEnabled) {
            if (beaconSupported) {
              beacon = new BeaconWrapper(context, appInBackground);
            }
            else {
                AdSdkLogger.logWarning("Ad Attribution - Device does not support Bluetooth LE. iBeacon " +
                        "monitoring will not work.");
              IBeaconEventHandler.reportDeviceNotSupported(context);
            }
        }
    }

    /**
     * BeaconService is stopped whenever the device supports beacons, even if no wrapper is held
     * here.
     */
    private void stopBeaconMonitoring() {
        if (beaconSupported) {
            if (beacon != null)
            {
                beacon.destroy(context);
                beacon = null;
            }

            Intent intent = new Intent(context, BeaconService.class);
            context.stopService(intent);
        }
    }

    private void cancelScheduledTasks()
    {
        AdSdkLogger.logDebug("Ad Attribution - cancel tasks");

        ScheduleHelper.cancelEvent(context, queryIntent);
        queryIntent = null;

        ScheduleHelper.cancelEvent(context, sortIntent);
        sortIntent = null;

        ScheduleHelper.cancelEvent(context, dispatchIntent);
        dispatchIntent = null;
    }


    String[] getMonitoredRegionIds()
    {
        String[] ids;

        // getRegionIds iterates the list, so it runs under the list lock.
        synchronized (monitoredRegions) {
            ids = SupportServiceUtils.getRegionIds(monitoredRegions);
        }

        return ids;
    }

    private void removeAllGeofences()
    {
        SupportServiceUtils.removeAllGeofences(context, new RegionRequestCallback(this));
    }


    /**
     * Diffs the wanted regions against monitoredRegions and issues at most one platform request.
     * Removals go first and carry the additions, which the removal callback chains; additions are
     * sent alone only if nothing is removed. A region counts only while geofencing is on, or when
     * it is a BeaconRegion and iBeacon is on. For example, with geofencing on, wanted {A,B} and
     * monitored {B,C} give remove [C], then add [A].
     */
    void applyRegionChanges(List<GeofenceRegion> regions, int taskId)
    {
        // Holds a count for this method. Each RegionRequestCallback created below takes its own
        // count in its constructor.
        WakeLockManager.instance().addNewLockedTask(taskId);

        if (beacon != null) {
            // The beacon wrapper gets the full wanted list, not the diff.
            beacon.addNewMonitoringRegions(context, BeaconService.convert(regions));
        }

        if (regions != null && !regions.isEmpty())
        {
            List<GeofenceRegion> toAdd = new ArrayList<>();
            List<GeofenceRegion> toRemove = new ArrayList<>();

            synchronized (monitoredRegions) {
                for (GeofenceRegion reg : regions)
                {
                    if ((geofenceEnabled || (ibeaconEnabled && reg instanceof BeaconRegion)) &&
                            !monitoredRegions.contains(reg)) {

                        toAdd.add(reg);
                    }
                }

                for (GeofenceRegion reg : monitoredRegions)
                {
                    if ((geofenceEnabled || (ibeaconEnabled && reg instanceof BeaconRegion)) &&
                            !regions.contains(reg)) {
                        toRemove.add(reg);
                    }
                }
            }

            if (!toRemove.isEmpty())
            {
                SupportServiceUtils.removeGeofences(context, SupportServiceUtils.toGeofences(toRemove),
                        new RegionRequestCallback(this, toRemove, toAdd, taskId));
            }
            else if (!toAdd.isEmpty()) {
                SupportServiceUtils.addGeofences(context, SupportServiceUtils.toGeofences(toAdd),
                        new RegionRequestCallback(this, null, toAdd, taskId));
            }
            else {
                AdSdkLogger.logDebug("Ad Attribution - 0 geofences to add/remove");
            }
        }
        else {
            // A null or empty wanted list means nothing should be monitored, so every geofence is
            // removed.
            SupportServiceUtils.removeAllGeofences(context, new RegionRequestCallback(this, taskId));
        }

        WakeLockManager.instance().releaseLock(taskId);
    }

    final void persistMonitoredIds(int taskId) {

        // The region IDs are read now, under the list lock, and the count added below goes with
        // the task id passed to the database task.
        final UpdateMonitoredRegionsInDbTask task
                = new UpdateMonitoredRegionsInDbTask(context, this.getMonitoredRegionIds(), taskId);

        WakeLockManager.instance().addNewLockedTask(taskId);
        task.execute();
    }

    final void scheduleNextQuery(int taskId) {
        // The configured waypoint interval is the query period.
        scheduleTasks(config.getWaypointItervalMs(), taskId);
    }

    /**
     * Reschedules the query alarm, but only for a positive period, then reschedules the sort and
     * dispatch alarms and runs one sort and one dispatch at once. For example, a period of 0
     * leaves the query unscheduled but still runs sort and dispatch.
     */
    private void scheduleTasks(long queryPeriod, int taskId) {
      if (!finishing) {

        AdSdkLogger.logDebug("Ad Attribution - schedule tasks");

        if (queryPeriod > 0) {
          queryIntent = ScheduleHelper.scheduleEvent(
              context, queryIntent,
              queryPeriod,
              "geofence_query_request",
              ScheduleHelper.DEF_GEOFENCE_QUERY_REQUEST_CODE);
        }

        long sortPeriod = AdvAttributionSettings.getPeriodForSortTask(context);
        sortIntent = ScheduleHelper.scheduleEvent(context, sortIntent, sortPeriod,
            "geofence_sort_request",
            ScheduleHelper.DEF_GEOFENCE_SORT_REQUEST_CODE);

        // The variable is reused to hold the dispatch period.
        sortPeriod = AdvAttributionSettings.getPeriodForDispatchEventsTask(context);
        dispatchIntent = ScheduleHelper.scheduleEvent(context,
            dispatchIntent, sortPeriod, "geofence_dispatch_events_request", ScheduleHelper.DEF_GEOFENCE_DISPATCH_EVENTS_REQUEST_CODE);

        // single shots
        WakeLockManager.instance().addNewLockedTask(taskId);
        runSortTask(taskId);

        WakeLockManager.instance().addNewLockedTask(taskId);
        runDispatchTask(taskId);

        WakeLockManager.instance().releaseLock(taskId);
      }

    }

    /**
     * Cancels all three alarms first. Each path then reaches scheduleTasks again: directly, after
     * a 15-minute retry, or through QueryDoneCallback, which reschedules whether the regions
     * request succeeds or fails.
     */
    void runQueryTask(int taskId) {

        AdSdkLogger.logDebug("Ad Attribution - do query task...");

        cancelScheduledTasks();


        if (locationProvider == null) {
            // Without a provider no location can be read, so the method only reschedules.
            WakeLockManager.instance().addNewLockedTask(taskId);
            scheduleNextQuery(taskId);
        }
        else {
            Location lastLocation = locationProvider.getLastLocation();


            if (lastLocation == null) {
                WakeLockManager.instance().addNewLockedTask(taskId);

                // try again after 15 min
                scheduleTasks(TimeUnit.MINUTES.toMillis(15), taskId);
            }
            else
            {
                new GetRegionsAndBeaconsTask(context, lastLocation,
                        new QueryDoneCallback(this, taskId), taskId).execute();
            }

            // Balances the count added in the no-location branch; the regions-task branch adds
            // none here.
            WakeLockManager.instance().releaseLock(taskId);
        }
    }

    /**
     * Nothing is sorted without a provider or a last known location. The caller's lock count is
     * released either way.
     */
    private void runSortTask(int taskId) {

        AdSdkLogger.logInfo("Ad Attribution - do sort task...");


        if (locationProvider != null) {
            Location location = locationProvider.getLastLocation();

            if (location != null)
            {
                // SortCallback carries this location so a large region list can be ordered against
                // it.
                new LoadRegionsFromDbTask(context, new SortCallback(this, taskId, location), taskId).execute();
            }
        }
        WakeLockManager.instance().releaseLock(taskId);
    }


    void runDispatchTask(int taskId)
    {
        AdSdkLogger.logInfo("Ad Attribution - dispatch events...");

        // The count for taskId is released right after the task starts, not when it finishes.
        PostEventsTask dispatchTask = new PostEventsTask(context, taskId);
        dispatchTask.execute();
        WakeLockManager.instance().releaseLock(taskId);
    }

    /**
     * Alarms are cancelled and geofences removed before the provider is dropped. The provider must
     * still be connected, so destroy can run only once. With flushEvents, runQueryTask finds no
     * provider and calls scheduleNextQuery. Unless finishing is set, that reschedules the alarms
     * and runs a dispatch; the sort does nothing without a provider.
     */
    public void destroy(boolean flushEvents)
    {
        AdSdkLogger.logDebug("AdvAttributionHandler - destroy");

        cancelScheduledTasks();

        removeAllGeofences();

        locationProvider.disconnect();
        locationProvider = null;

        stopBeaconMonitoring();

        if (flushEvents) {
            runQueryTask(0);
        }

        SupportServiceUtils.postGeofenceEvents(this.context, GeofenceEvent.EventType.DISABLE, null, null, null);
    }

    public void setAppInBackground (boolean appInBackground) {
        this.appInBackground = appInBackground;
        // The beacon wrapper is updated only if iBeacon monitoring created one.
        if (this.beacon != null) {
            beacon.setAppInBackground(this.appInBackground);
        }
    }


  final void dispatchPendingEvents() {
      // Task id 0 is used because this call has no task of its own.
      runDispatchTask(0);
  }


  public void reinit(AdvAttributionConfig advAtrrConfig, int taskId) {
      boolean enableGeofence = advAtrrConfig.isGeofenceRegionEnabled();
      boolean enableBeacon = advAtrrConfig.isIBeaconRegionEnabled();

      reinit(enableGeofence, enableBeacon, advAtrrConfig, taskId);
  }

  /**
   * A flag whose resource switch is off keeps its current value. Turning geofencing off removes
   * all geofences and cancels the alarms unless beacons are requested. Turning iBeacon off stops
   * scanning and cancels the alarms unless geofencing stays on.
   */
  public void reinit(boolean enableGeofence, boolean enableBeacon, AdvAttributionConfig advAtrrConfig, int taskId) {
      boolean geofenceChanged = false;
      boolean beaconChanged = false;

      this.config = advAtrrConfig;

      // This looks ahead to the beacon decision below, so that switching geofencing off keeps the
      // alarms when beacons will remain wanted.
      boolean beaconRequested = Utils.getResBoolean(this.context, "verve_sdk_ibeacon_monitoring", true) && enableBeacon;

      // should we re-init Geofence monitoring
        if (Utils.getResBoolean(this.context, "verve_sdk_geofence_monitoring", true)) {
            if (this.geofenceEnabled != enableGeofence) {
                this.geofenceEnabled = enableGeofence;
                geofenceChanged = true;

                if (this.geofenceEnabled) {
                    SupportServiceUtils.postGeofenceEvents(this.context, GeofenceEvent.EventType.ENABLE, null, null, null);
                } else {
                    if (!beaconRequested) {
                        cancelScheduledTasks();
                    }

                    removeAllGeofences();
                }
            }
        } else {
            AdSdkLogger.logInfo("Ad Attribution - do not re-init Geofence monitoring.");
        }

      // should we re-init beacon monitoring
      if (Utils.getResBoolean(this.context, "verve_sdk_ibeacon_monitoring", true)) {
          if (this.ibeaconEnabled != enableBeacon) {
              this.ibeaconEnabled = enableBeacon;
              beaconChanged = true;

              if (ibeaconEnabled) {
                  startBeaconMonitoring();
              } else {
                  stopBeaconMonitoring();

                  if (!this.geofenceEnabled) {
                      cancelScheduledTasks();
                  }
              }
          }
      } else {
          AdSdkLogger.logInfo("Ad Attribution - do not re-init iBeacon monitoring.");
      }


      // Geofencing that is wanted and unchanged is already monitoring, so it only needs a fresh
      // query.
      if (enableGeofence && !geofenceChanged) {
          runQueryTask(taskId);
      }

      // Monitoring starts only for a side that has just switched on. If both did, geofencing wins:
      // stored regions are loaded, and the query follows from that load.
      startMonitoringIfEnabled(this.geofenceEnabled && geofenceChanged, this.ibeaconEnabled && beaconChanged, taskId);
  }

}
