package com.optimizely.network;

/**
 * The outcome of a download: the body, or an error code (see NetworkFetcher).
 */
public interface DownloadCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode);
}
