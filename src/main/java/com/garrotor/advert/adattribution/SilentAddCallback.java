package com.garrotor.advert.adattribution;

import com.garrotor.advert.internal.WakeLockManager;

import java.util.List;

/**
 * Request callback that does not post START events for added regions.
 */
class SilentAddCallback extends RegionRequestCallback {

    final AdvAttributionHandler owner;
    private final int taskId;

    public SilentAddCallback(AdvAttributionHandler owner, List<GeofenceRegion> addList, int taskId) {
        super(owner);

        this.owner = owner;
        this.removeList = null; // only used for add requests !
        this.addList = addList;
        this.skipEvents = true;
        this.taskId = taskId;

        WakeLockManager.instance().addNewLockedTask(taskId);
    }
}
