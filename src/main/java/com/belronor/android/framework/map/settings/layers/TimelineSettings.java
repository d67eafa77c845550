package com.belronor.android.framework.map.settings.layers;

/**
 * Whether future frames may be shown.
 */
public interface TimelineSettings {
    boolean isFutureEnabled();
}
