/*
 * Saves the ids of the regions currently being monitored to the database on a background thread,
 * holding the wake-lock task id from onPreExecute. On normal completion it sends a
 * "GEOFENCE_DB_UPDATED" diagnostic broadcast and releases the lock. On cancellation, AsyncTask
 * calls onCancelled instead of onPostExecute, and onCancelled logs and releases the lock.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.os.AsyncTask;

import com.garrotor.advert.internal.Logger;
import com.garrotor.advert.internal.WakeLockManager;

/**
 * task to save the ids of the currently monitored regions to the db
 */
class UpdateMonitoredRegionsInDbTask extends AsyncTask<String, Void, Void> {
    private final Context context;
    /**
     * The same array is handed to the database in doInBackground.
     */
    private final String[] monitoredRegions;
    private final int wakeLockTaskId;

    public UpdateMonitoredRegionsInDbTask(Context context, String[] monitoredRegions, int wakeLockTaskId) {
        this.wakeLockTaskId = wakeLockTaskId;
        this.context = context;
        this.monitoredRegions = monitoredRegions;
    }

    @Override
    protected Void doInBackground(String... args) {
        GeofenceDatabase.getInstance(context).updateMonitoredRegions(monitoredRegions);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        WakeLockManager.instance().addNewLockedTask(wakeLockTaskId);
    }

    @Override
    protected void onPostExecute(Void x) {
        super.onPostExecute(x);

        onRegionsUpdated(x);
    }

    @Override
    protected void onCancelled(Void x) {
        super.onCancelled(x);

        Logger.logDebug("UpdateMonitoredRegionsInDbTask canceled");
        WakeLockManager.instance().releaseLock(wakeLockTaskId);
    }

    /**
     * The cancelled branch does not release the lock, because for a cancelled task AsyncTask runs
     * onCancelled, which does.
     */
    protected void onRegionsUpdated(final Void x) {
        if (isCancelled()) {
            Logger.logDebug("UpdateMonitoredRegionsInDbTask canceled");
        } else {
            SupportServiceUtils.sendDiagnosticBroadcast(context, "GEOFENCE_DB_UPDATED");

            WakeLockManager.instance().releaseLock(wakeLockTaskId);
        }
    }
}
