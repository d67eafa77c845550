/*
 * Runs one download off the main thread. doInBackground optionally calls get on a gate, fetches
 * the first URL through the CacheManager, and reports either the body string or an integer failure
 * code to the callback from the background thread. onPostExecute then clears the manager's
 * downloadTask reference on the main thread, so the manager no longer holds this task.
 */
package com.optimizely.network;

import android.os.AsyncTask;
import android.util.Pair;

import com.optimizely.async.AsyncResult;

class FileDownloadTask extends AsyncTask<String, String, Void> {
    final CacheManager manager;
    final DownloadCallback<String> callback;
    final int timeoutMs;
    private final AsyncResult<Void> gate;

    public FileDownloadTask(final CacheManager manager, final DownloadCallback callback, final int timeoutMs) {
        this(manager, null, callback, timeoutMs);
    }

    public FileDownloadTask(final CacheManager manager,
                            final AsyncResult gate,
                            final DownloadCallback callback,
                            final int timeoutMs) {
        this.manager = manager;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
        this.gate = gate;
    }
    /**
     * Downloads the file from the given URL and reports the result to the callback.
     * @param params urls Array of URLs; only the first one is used.
     */
    @Override
    protected Void doInBackground(String... params) {
        // The gate's get() runs before any network work, so the download starts only after it
        // returns; tasks built with the three-argument constructor skip this.
        if (gate != null) {
            gate.get();
        }

        String url = params[0];

        if (url == null) {
            // A null URL is reported with failure code 3587 and no request is made.
            callback.onFailure(3587);
        } else {
            // The pair holds the body in first and, when that is null, the failure code in second.
            Pair<String, Integer> result = manager.download(url, timeoutMs, manager.client);
            String response = result.first;
            if (response != null) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(result.second);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Release resources
        releaseManager(aVoid);
    }

    /**
     * Protected, so subclasses can change this cleanup.
     */
    protected void releaseManager(Void aVoid) {
        manager.downloadTask = null;
    }
}
