/*
 * Runs as an AsyncTask. onPreExecute registers taskId with WakeLockManager, doInBackground does
 * the sorting, and onPostExecute hands the list to the listener and then releases that task. The
 * wake lock therefore covers both the sort and the delivery of its result.
 */
package com.garrotor.advert.adattribution;

import android.location.Location;
import android.os.AsyncTask;

import com.garrotor.advert.internal.WakeLockManager;

import java.util.List;

/**
 * Keeps the max regions nearest to the location (RegionDistanceSorter) off the main thread and
 * hands them to the listener on the main thread.
 */
class GeofenceRegionsSortTask extends AsyncTask<Void, Void, List<GeofenceRegion>> {

    interface Listener {
        void onFinished(List<GeofenceRegion> sortedList);
    }

    private final List<GeofenceRegion> regions;
    private final Location location;
    private final short max;
    private final Listener listener;
    /**
     * The key passed to both addNewLockedTask and releaseLock, pairing the hold taken before the
     * sort with its release afterwards.
     */
    private final int taskId;

    GeofenceRegionsSortTask(List<GeofenceRegion> regions, Location location, short max, Listener listener, int taskId) {
        this.regions = regions;
        this.location = location;
        this.max = max;
        this.listener = listener;
        this.taskId = taskId;
    }

    @Override
    protected void onPreExecute() {
        WakeLockManager.instance().addNewLockedTask(taskId);
    }

    @Override
    protected List<GeofenceRegion> doInBackground(Void... params) {
        return new RegionDistanceSorter(regions, location).getNearestRegions(max);
    }

    @Override
    protected void onPostExecute(List<GeofenceRegion> sortedList) {
        listener.onFinished(sortedList);
        // The release happens only after the listener returns, so any synchronous work the
        // listener does is still covered.
        WakeLockManager.instance().releaseLock(taskId);
    }
}
