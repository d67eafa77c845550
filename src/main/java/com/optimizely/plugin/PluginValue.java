package com.optimizely.plugin;

/**
 * Wrapper for runtime application plugin values. Retrieves the boolean, int, String, etc value
 * on demand.
 *
 * @param <T> the Boolean, Integer, String, Double, etc. value returned for this plugin
 */
public class PluginValue<T> {
    private final String key;
    private final T fallback;
    private final PluginLoader loader;
    private Class<T> type;

    protected PluginValue(String key, T fallback, PluginLoader loader,
                          Class<T> type) {
        this.key = key;
        this.fallback = fallback;
        this.loader = loader;
        this.type = type;
    }

    /**
     * Retrieve the current value for the plugin being tested.
     * @return value for plugin, or the fallback if the loaded value has the wrong type.
     */
    public T get() {
        T value = null;
        try {
            value = loader.load(key, fallback, type);
        } catch (ClassCastException e) {
            value = fallback;
        }
        return value;
    }

}
