/*
 * Creates live-variable handles and resolves their values. The typed getters wrap the key, default
 * and type in a PluginValue bound to this loader. load asks the experiment manager, acting as the
 * value source, for the current value, and returns the default while no manager exists.
 */
package com.optimizely.plugin;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;
import com.optimizely.integration.OptimizelyPlugin;

/**
 * Live variables: each value is read from the experiment manager when asked for, the default
 * standing while nothing sets it.
 */
public class PluginLoader {
    private final Optimizely optimizely;
    private EditorModule editorModule;

    public PluginLoader(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public void setEditorModule(EditorModule editorModule) {
        this.editorModule = editorModule;
    }

    public PluginValue<Boolean> getBooleanValue(String key, Boolean fallback, PluginValueCallback<Boolean> callback) {
        return new PluginValue<Boolean>(key, fallback, this, Boolean.class);
    }

    public PluginValue<Integer> getIntegerValue(String key, int fallback, PluginValueCallback<Integer> callback) {
        return new PluginValue<Integer>(key, fallback, this, Integer.class);
    }

    public <T> T load(String key, T fallback, Class<T> type) {
        OptimizelyPlugin plugin = optimizely.getExperimentManager();
        if (plugin == null) {
            return fallback;
        }
        // type.cast throws ClassCastException if the source returns another type; a null result
        // stays null.
        return type.cast(plugin.getValue(type, key, fallback));
    }
}
