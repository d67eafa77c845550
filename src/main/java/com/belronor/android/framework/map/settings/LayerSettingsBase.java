package com.belronor.android.framework.map.settings;

/**
 * Marker of every settings interface that the ServiceLocator hands out.
 */
public interface LayerSettingsBase {
}
