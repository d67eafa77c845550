package com.belronor.android.framework.map.settings;

/**
 * Marks a receiver of map settings changes.
 */
public interface SettingsChangeListener {
}
