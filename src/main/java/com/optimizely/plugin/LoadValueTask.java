/*
 * Fetches a plugin value on AsyncTask's background thread: doInBackground hands off to loadValue,
 * which asks the plugin for the value of the stored type and key, passing the stored fallback
 * along.
 */
package com.optimizely.plugin;

import android.os.AsyncTask;

import com.optimizely.integration.OptimizelyPlugin;

/**
 * Loads a plugin value in the background.
 */
class LoadValueTask extends AsyncTask<Void, Void, Object> {
    final PluginLoader loader;
    final OptimizelyPlugin plugin;
    final Class type;
    final String key;
    final Object fallback;

    LoadValueTask(PluginLoader loader, OptimizelyPlugin plugin, Class type,
                  String key, Object fallback) {
        this.loader = loader;
        this.plugin = plugin;
        this.type = type;
        this.key = key;
        this.fallback = fallback;
    }

    @Override
    protected Object doInBackground(Void... unused) {
        return loadValue(unused);
    }

    /**
     * Can be called without going through AsyncTask; its arguments are ignored.
     */
    protected Object loadValue(Void... unused) {
        return plugin.getValue(type, key, fallback);
    }
}
