package com.optimizely.plugin;

/**
 * Called with a named result object.
 */
public interface ResultCallback<T> {

    /**
     * Receives the result along with the name of the asset it belongs to.
     */
    public void onResult(String assetName, T result);

}
