/*
 * As an AsyncTask, doInBackground streams the URL into a new file in dir, and onPostExecute passes
 * the resulting path, or null, to the DownloadCallback on the main thread.
 */
package com.garrotor.advert.internal.mraidtools;

import android.net.Uri;
import android.os.AsyncTask;

import com.garrotor.advert.internal.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image into a directory and hands the file's path (null on failure) to the callback.
 * A cancelled task calls nothing.
 */
public class DownloadImageTask extends AsyncTask<Void, Void, String> {
    private final String url;
    private final File dir;
    private final DownloadCallback callback;

    public DownloadImageTask(String url, File dir, DownloadCallback callback) {
        this.url = url;
        this.dir = dir;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {
            // A URL with no last path segment falls back to "image"; the millisecond prefix keeps
            // repeated downloads of the same name apart.
            String name = Uri.parse(url).getLastPathSegment();
            if (name == null || name.length() == 0) {
                name = "image";
            }
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + "_" + name);
            conn = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws for HTTP error statuses such as 404, which ends in the catch
            // and a null path.
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Checked between chunks, so cancel(true) stops the copy at the next chunk.
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buf, 0, n);
                }
            } finally {
                // Runs on every way out of the copy loop, including the early return on cancel.
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // Runs on the main thread, so the share starts there.
        callback.onDownloadFinished(path);
    }
}
