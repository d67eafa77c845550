package com.garrotor.advert.adattribution;

import android.content.Context;
import android.os.AsyncTask;

import com.garrotor.advert.internal.Logger;

import java.util.List;

/**
 * An AsyncTask for loading monitored regions from a GeofenceDatabase.  Database logic
 * is blocking so an async task is necessary to not block the main thread.
 *
 */
class LoadMonitoredRegionsTask extends AsyncTask<String, Void, List<GeofenceRegion>> {

    private final Context context;
    private final RegionsLoadedListener callback;

    public LoadMonitoredRegionsTask(Context context, RegionsLoadedListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<GeofenceRegion> doInBackground(String... params) {
        // Only geofence regions flagged as monitored are returned. Beacons are never included.
        return GeofenceDatabase.getInstance(context).getMonitoredRegions();
    }

    @Override
    protected void onPostExecute(final List<GeofenceRegion> loadedRegions) {
        super.onPostExecute(loadedRegions);
        // The callback runs on the main thread. It is skipped if the task was cancelled.
        if (isCancelled()) {
            Logger.logDebug("LoadMonitoredRegionsFromDbTask canceled");
        } else {
            callback.onRegionsLoaded(loadedRegions);
        }
    }
}
