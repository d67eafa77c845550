package com.optimizely.integration;

/**
 * A source of live variable values.
 */
public interface OptimizelyPlugin {
    Object getValue(Class type, String key, Object fallback);
}
