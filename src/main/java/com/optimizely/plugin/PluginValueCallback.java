package com.optimizely.plugin;

/**
 * Told when a live variable's value is read.
 */
public interface PluginValueCallback<T> {
    void onValue(String key, T value);
}
