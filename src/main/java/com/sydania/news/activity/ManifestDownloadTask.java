/*
 * Downloads the app manifest from url off the main thread, then continues the launch flow. Any
 * IOException or JSONException is logged and counts as no update. On the main thread, a successful
 * download marks the manifest changed and reloads it before launchMain. launchMain runs either way
 * unless the activity is already finishing.
 */
package com.sydania.news.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.sydania.news.support.ManifestManager;

import java.io.IOException;

import org.json.JSONException;

class ManifestDownloadTask extends AsyncTask<Void, Void, Boolean> {
    final LauncherActivity activity;

    private String url;

    public ManifestDownloadTask(LauncherActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result;
        try {
            result = ManifestManager.downloadManifest(url);
        } catch (IOException | JSONException e) {
            Log.e(LauncherActivity.TAG, "Download manifest failed. ", e);
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!activity.isFinishing()) {
            if (result) {
                // The manifest was updated.
                activity.app.setManifestChanged(true);
                activity.app.reloadManifest(true);
            }

            activity.launchMain();
        }
    }
}
