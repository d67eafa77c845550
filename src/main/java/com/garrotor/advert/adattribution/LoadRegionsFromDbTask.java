/*
 * Reads every stored geofence region from the database off the main thread and hands the list to
 * the listener. The wake-lock task id is registered in onPreExecute and released after the
 * listener runs or in onCancelled. AsyncTask calls onCancelled instead of onPostExecute once the
 * task is cancelled, so the cancelled branch of onPostExecute does not release the lock itself.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.os.AsyncTask;

import com.garrotor.advert.internal.Logger;
import com.garrotor.advert.internal.WakeLockManager;

import java.util.List;

/**
 * Load all regions from the db
 */
class LoadRegionsFromDbTask extends AsyncTask<String, Void, List<GeofenceRegion>> {
    private final Context context;
    private final RegionsLoadedListener listener;
    private final int wakeLockTaskId;

    public LoadRegionsFromDbTask(Context context, RegionsLoadedListener listener, int wakeLockTaskId) {
        this.context = context;
        this.listener = listener;
        this.wakeLockTaskId = wakeLockTaskId;
    }

    @Override
    protected List<GeofenceRegion> doInBackground(String... args) {
        return GeofenceDatabase.getInstance(context).getAllRegions();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        WakeLockManager.instance().addNewLockedTask(wakeLockTaskId);
    }

    @Override
    protected void onPostExecute(List<GeofenceRegion> regions) {
        super.onPostExecute(regions);

        if (isCancelled()) {
            Logger.logDebug("LoadRegionsFromDbTask canceled");
        } else {
            listener.onRegionsLoaded(regions);

            WakeLockManager.instance().releaseLock(wakeLockTaskId);
        }
    }

    @Override
    protected void onCancelled(List<GeofenceRegion> regions) {
        super.onCancelled(regions);

        // Releasing here covers cancellation, because onPostExecute does not run for a cancelled
        // task.
        Logger.logDebug("LoadRegionsFromDbTask canceled");
        WakeLockManager.instance().releaseLock(wakeLockTaskId);
    }
}
