/*
 * Handles the result of a geofence add, remove or remove-all request. It brings the owner's
 * monitoredRegions into line, persists the IDs and posts START or END events. When a REMOVE_LIST
 * result has a pending add list, this same callback is reused for the add request, so one object
 * can see REMOVE_LIST and then ADD_LIST. Every success or failure ends in finishRequest, which
 * releases one count for taskId.
 */
package com.garrotor.advert.adattribution;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.internal.WakeLockManager;

import java.util.List;

class RegionRequestCallback implements GeofenceRequestCallback
{
    private final int taskId;
    final AdvAttributionHandler owner;
    /**
     * When true, added regions post no START events, and completion starts a query.
     */
    protected boolean skipEvents;
    protected List<GeofenceRegion> removeList, addList;


    /**
     * This constructor uses task id 0 and adds no lock count, unlike the other two.
     */
    public RegionRequestCallback(AdvAttributionHandler owner) {
        this.owner = owner;
        this.skipEvents = false;
        this.removeList = null;
        this.addList = null;
        this.taskId = 0;
    }

    public RegionRequestCallback(AdvAttributionHandler owner, int taskId) {
        this.owner = owner;
        this.skipEvents = false;
        this.taskId = taskId;

        WakeLockManager.instance().addNewLockedTask(taskId);
    }

  public RegionRequestCallback(AdvAttributionHandler owner, List<GeofenceRegion> removeList, List<GeofenceRegion> addList, int taskId) {
        this.owner = owner;
        this.skipEvents = false;
        this.taskId = taskId;
        this.removeList = removeList;
        this.addList = addList;

        WakeLockManager.instance().addNewLockedTask(taskId);
    }

    @Override
    public void onRequestSuccess(GeofenceRequester.RequestType requestType) {
        // Stays empty when the matching list is null, so the log line and the event checks see a
        // length of 0.
        String[] names = new String[0];

      switch (requestType) {
            case REMOVE_ALL:
                String[] mRequestIds;

                // The IDs are read before the list is cleared, so the END events can name the
                // removed regions.
                synchronized (owner.monitoredRegions) {
                    mRequestIds = SupportServiceUtils.getRegionIds(owner.monitoredRegions);
                }

                AdSdkLogger.logDebug("AdvAttributionHandler - removed all monitored geofences");

                // all regions have been removed !
                owner.monitoredRegions.clear();
                owner.persistMonitoredIds(taskId);


                if (mRequestIds != null && mRequestIds.length > 0) {
                  SupportServiceUtils.postGeofenceEvents(owner.context, GeofenceEvent.EventType.END, MonitoredType.REGION,
                          mRequestIds, null);
                }
                break;

            case REMOVE_LIST:

              if (removeList != null) {
                    names = SupportServiceUtils.getRegionIds(removeList);
                }

                AdSdkLogger.logDebug("AdvAttributionHandler - removed " + names.length + " geofence(s)");

                owner.monitoredRegions.removeAll(removeList);
                owner.persistMonitoredIds(taskId);

                if (names.length > 0) {
                  SupportServiceUtils.postGeofenceEvents(owner.context, GeofenceEvent.EventType.END, MonitoredType.REGION, names, null);
                }

                // The chained add request adds its own count, which its finishRequest releases.
                // REMOVE_LIST and ADD_LIST therefore each release one count.
                if (addList != null && !addList.isEmpty())
                {
                    // call add request
                    WakeLockManager.instance().addNewLockedTask(taskId);

                    SupportServiceUtils.addGeofences(owner.context,
                            SupportServiceUtils.toGeofences(addList),
                            this);
                }

              break;


            case ADD_LIST:
              if (addList != null) {
                    names = SupportServiceUtils.getRegionIds(addList);
                }

                AdSdkLogger.logDebug("AdvAttributionHandler - added " + names.length + " geofence(s)");

                owner.monitoredRegions.addAll(addList);
                owner.persistMonitoredIds(taskId);

                if (!skipEvents && names.length > 0) {
                  SupportServiceUtils.postGeofenceEvents(owner.context, GeofenceEvent.EventType.START, MonitoredType.REGION,
                          names, null);
                }

                break;
        }


        finishRequest();
    }

    @Override
    public void onRequestFailure(GeofenceRequester.RequestType requestType, Exception ex) {

      switch (requestType) {
            case REMOVE_ALL:
                AdSdkLogger.logDebug("AdvAttributionHandler - failed to remove all monitored geofences"
                        + ex.getMessage());
                break;

            case REMOVE_LIST:
                AdSdkLogger.logDebug("AdvAttributionHandler - failed to remove geofence(s)"
                        + ex.getMessage());
                break;

            case ADD_LIST:
                AdSdkLogger.logDebug("AdvAttributionHandler - failed to add geofence(s)"
                        + ex.getMessage());
                break;
        }

        finishRequest();
    }


    /**
     * While the owner is finishing, pending events are dispatched. Otherwise a silent add starts a
     * query with task id 0, so monitoring goes on from the regions just registered.
     */
    private void finishRequest()
    {

        if (owner.finishing)
        {
            owner.dispatchPendingEvents();
        }
        else if (skipEvents)
        {
            owner.runQueryTask(0);
        }

      WakeLockManager.instance().releaseLock(taskId);
    }

}
