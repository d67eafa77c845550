/*
 * Ties a progress dialog to its download: cancelling the dialog cancels the task with interruption
 * and clears the bridge's progressDialog, so the bridge no longer holds the cancelled dialog.
 */
package com.garrotor.advert.internal;

import android.content.DialogInterface;

import com.garrotor.advert.internal.mraidtools.DownloadImageTask;

/**
 * Cancels the image download when its progress dialog is cancelled.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final JavascriptBridge owner;
    private final DownloadImageTask task;

    ProgressCancelListener(JavascriptBridge owner, DownloadImageTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled AsyncTask skips onPostExecute, so the share callback never runs for this
        // download.
        task.cancel(true);
        owner.bridge.progressDialog = null;
    }
}
