/*
 * Stores the location-based overlay mode (COMPASS, RINGS or NOTHING) as a string preference under
 * a key read from resources. The setters write that string synchronously and notify listeners only
 * when the write succeeds. processSharedPreferenceChanged notifies them again with the re-read
 * mode whenever that key changes. isEnabled and isChanged read selections from SelectableSetting,
 * while isVisible and isReadOnly compare the stored mode.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belronor.android.framework.AppResourceIds;
import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.behavior.ToggleSetting;
import com.belronor.android.framework.map.settings.item.SelectableSetting;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Preferences for current location based overlay features. Listeners are notified
 * of location-based overlay preference changes.
 * 
 */
class LocationOverlayPreferences extends AbstractSettingsPreferences implements ToggleSetting
{
	/**
	 * Listeners are notified in registration order, and a listener added twice is kept once. The
	 * set is guarded by its own monitor, not by this object.
	 */
	private final Set<com.belronor.android.framework.map.settings.behavior.LocationSettingListener> listeners = new LinkedHashSet<com.belronor.android.framework.map.settings.behavior.LocationSettingListener>();
	private final String locationKey;

	LocationOverlayPreferences(Context context, ServiceLocator settings)
	{
		super(context, settings);
		// The key is resolved once here and compared with the changed key in
		// processSharedPreferenceChanged.
		locationKey = this.context.getString(AppResourceIds.location_based_overlay_key);
	}

	@Override
	public boolean isEnabled()
	{
		// Reads the "LocationCompass" selection from SelectableSetting, not the stored mode that
		// isVisible reports.
		SelectableSetting overlayConfig = settings.getSettings(SelectableSetting.class);
		return overlayConfig.isSelected("LocationCompass");
	}

	@Override
	public boolean isVisible()
	{
		return com.belronor.android.framework.map.overlay.location.LocationUpdate.COMPASS
				== com.belronor.android.framework.map.overlay.location.LocationUpdate.fromPreferenceValue(preferences.getString(locationKey, null), context);
	}

	@Override
	public synchronized void setEnabled(boolean enabled)
	{
		// Disabling writes NOTHING only when the stored mode is not RINGS, so a stored RINGS mode
		// survives setEnabled(false). This method holds the lock on this object; setVisible does
		// not.
		if (enabled)
		{
			saveLocationMode(com.belronor.android.framework.map.overlay.location.LocationUpdate.COMPASS);
		}
		else if (!isReadOnly())
		{
			saveLocationMode(com.belronor.android.framework.map.overlay.location.LocationUpdate.NOTHING);
		}
	}

	@Override
	public boolean isChanged()
	{
		SelectableSetting overlayConfig = settings.getSettings(SelectableSetting.class);
		return overlayConfig.isSelected("LocationRings");
	}

	@Override
	public boolean isReadOnly()
	{
		return com.belronor.android.framework.map.overlay.location.LocationUpdate.RINGS
				== com.belronor.android.framework.map.overlay.location.LocationUpdate.fromPreferenceValue(preferences.getString(locationKey, null), context);
	}

	@Override
	public void setVisible(boolean visible)
	{
		// RINGS
		if (visible)
		{
			// Mirrors setEnabled: hiding writes NOTHING only when the stored mode is not COMPASS,
			// so a stored COMPASS mode survives setVisible(false).
			saveLocationMode(com.belronor.android.framework.map.overlay.location.LocationUpdate.RINGS);
		}
		else if (!isVisible())
		{
			saveLocationMode(com.belronor.android.framework.map.overlay.location.LocationUpdate.NOTHING);
		}
	}

	/** @return current user location-based overlay mode */
	public com.belronor.android.framework.map.overlay.location.LocationUpdate getLocationMode()
	{
		// COMPASS is tested first. For example, a stored RINGS makes isVisible false and
		// isReadOnly true, which gives RINGS. A value matching neither gives NOTHING.
		return isVisible() ? com.belronor.android.framework.map.overlay.location.LocationUpdate.COMPASS : isReadOnly() ? com.belronor.android.framework.map.overlay.location.LocationUpdate.RINGS
				: com.belronor.android.framework.map.overlay.location.LocationUpdate.NOTHING;
	}

	@Override
	public void addListener(com.belronor.android.framework.map.settings.behavior.LocationSettingListener listener)
	{
		synchronized (listeners)
		{
			if (listeners.add(listener))
			{
				// A newly added listener is told the current mode at once. Re-adding a listener
				// that is already present triggers no callback.
				listener.onLocationChanged(getLocationMode());
			}
		}
	}

	@Override
	public void removeListener(com.belronor.android.framework.map.settings.behavior.LocationSettingListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	@Override
	public ElementBinder createBinder()
	{
		// Returns null, so no binder is supplied for these preferences.
		return null;
	}

	@Override
	protected void processSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
		super.processSharedPreferenceChanged(prefs, key);
		if (key.equals(locationKey))
		{
			notifyListeners(getLocationMode());
		}
	}

	private void saveLocationMode(com.belronor.android.framework.map.overlay.location.LocationUpdate locationMode)
	{
		// commit() writes synchronously and reports whether the write succeeded. The mode is
		// stored as the string behind its value resource.
		boolean success = preferences.edit().putString(locationKey, context.getResources().getString(locationMode.getValueResId())).commit();
		if (!success)
		{
			// On failure the mode is only logged, and only in debug builds. Listeners are not
			// told.
			if (DebugSettings.DEBUG)
			{
				Log.e(logTag, "setCurrentLocationBasedOverlayFeature :: failed to set current location based overlay mode; feature = " + locationMode);
			}
		}
		else
		{
			notifyListeners(locationMode);
		}
	}

	private void notifyListeners(com.belronor.android.framework.map.overlay.location.LocationUpdate mode)
	{
		synchronized (listeners)
		{
			// Callbacks run while the listener lock is held. A callback must not add or remove
			// listeners, because changing the set during this loop would throw
			// ConcurrentModificationException.
			for (com.belronor.android.framework.map.settings.behavior.LocationSettingListener listener : listeners)
			{
				listener.onLocationChanged(mode);
			}
		}
	}
}
