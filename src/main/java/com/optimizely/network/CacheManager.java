package com.optimizely.network;

import android.util.Pair;

import com.optimizely.Optimizely;
import com.optimizely.util.ExecutorProvider;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Downloads the data file and keeps the last one in the app's files, which stands in when a
 * download fails or none is forced.
 */
public class CacheManager {
    final Optimizely optimizely;
    FileDownloadTask downloadTask;
    OkHttpClient client;

    public CacheManager(Optimizely optimizely) {
        this.optimizely = optimizely;
        this.client = optimizely.getHttpClient();
    }

    public Pair<String, Integer> download(String url, int timeoutMs, OkHttpClient client) {
        return new NetworkFetcher<String>(optimizely, timeoutMs, NetworkFetcher.STRING_PARSER).fetch(client, url);
    }

    private File cacheFile() {
        return new File(optimizely.getAppContext().getFilesDir(), "optimizely_data_file.json");
    }

    private String readCache() {
        try {
            File file = cacheFile();
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Hands the data file to the callback: the cached one unless forced or there is none, else a
     * download (saved on success; on failure the cached one if there is one).
     */
    public void loadDataFile(String url, boolean force, final DownloadCallback<String> callback) {
        final String cached = readCache();
        if (!force && cached != null) {
            callback.onSuccess(cached);
            return;
        }
        downloadTask = new FileDownloadTask(this, new DownloadCallback<String>() {
            @Override
            public void onSuccess(String dataFile) {
                try {
                    Files.write(cacheFile().toPath(), dataFile.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    optimizely.logConditional(true, "OptimizelyCache", "Unable to cache data file: %s", e.getMessage());
                }
                callback.onSuccess(dataFile);
            }

            @Override
            public void onFailure(int errorCode) {
                if (cached != null && errorCode != 3585) {
                    callback.onSuccess(cached);
                } else {
                    callback.onFailure(errorCode);
                }
            }
        }, optimizely.getNetworkTimeout());
        downloadTask.executeOnExecutor(ExecutorProvider.getExecutor(), url);
    }
}
