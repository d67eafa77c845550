package com.belronor.android.framework.map.settings;

/**
 * Registry of the map settings, keyed by settings interface.
 */
public interface ServiceLocator {
    <T extends LayerSettingsBase> T getSettings(Class<T> settingsClass);

    void initialize();

    void addListener(SettingsObserver observer);

    void removeListener(SettingsObserver observer);
}
