package com.belronor.android.framework.map.settings;

/**
 * Observer that can be registered with the ServiceLocator.
 */
public interface SettingsObserver {
}
