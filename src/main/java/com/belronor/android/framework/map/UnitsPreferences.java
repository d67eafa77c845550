/*
 * Reads five unit preferences, each stored as a string under a key taken from resources. When
 * nothing is stored, each falls back to the matching in-memory default field, and an absent
 * default passes null to fromPreferenceValue. A new listener receives all five current units at
 * once. Afterwards, processSharedPreferenceChanged sends only the callback for the key that
 * changed.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.content.SharedPreferences;

import com.belronor.android.framework.AppResourceIds;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.unit.DistanceUnit;
import com.belronor.android.framework.map.settings.unit.HeightUnit;
import com.belronor.android.framework.map.settings.unit.PressureUnit;
import com.belronor.android.framework.map.settings.unit.SpeedUnit;
import com.belronor.android.framework.map.settings.unit.TemperatureUnit;
import com.belronor.android.framework.map.settings.unit.UnitChangeListener;
import com.belronor.android.framework.map.settings.unit.UnitSettings;
import com.belronor.android.framework.units.MeasurementSystem;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This class gets and sets units settings
 * 
 */
class UnitsPreferences extends AbstractSettingsPreferences implements UnitSettings
{
	MeasurementSystem unitSystem;
	/**
	 * These package-visible fields are defaults only: a stored preference always takes precedence
	 * over them.
	 */
	SpeedUnit windSpeedUnit;
	TemperatureUnit temperatureUnit;
	DistanceUnit distanceUnit;
	HeightUnit heightUnit;
	PressureUnit pressureUnit;
	private final Set<UnitChangeListener> listeners = new LinkedHashSet<UnitChangeListener>();

	protected final String temperatureUnitsKey;
	protected final String windSpeedUnitsKey;
	protected final String distanceUnitsKey;
	protected final String heightUnitsKey;
	protected final String pressureUnitsKey;

	UnitsPreferences(Context context, ServiceLocator settings)
	{
		super(context, settings);
		// The keys are compared with the changed key in processSharedPreferenceChanged, so they
		// must be the exact strings the preferences are stored under.
		temperatureUnitsKey = this.context.getString(AppResourceIds.temperature_units);
		windSpeedUnitsKey = this.context.getString(AppResourceIds.wind_speed_units);
		distanceUnitsKey = this.context.getString(AppResourceIds.distance_units);
		heightUnitsKey = this.context.getString(AppResourceIds.height_units);
		pressureUnitsKey = this.context.getString(AppResourceIds.pressure_units);
	}

	@Override
	public SpeedUnit getSpeedUnit()
	{
		// For example, with nothing stored and windSpeedUnit set, that unit's key resource string
		// is parsed back into the same unit. With nothing stored and a null field, null is parsed.
		String value = preferences.getString(windSpeedUnitsKey,
				windSpeedUnit != null ? context.getString(windSpeedUnit.getKeyResId()) : null);
		return SpeedUnit.fromPreferenceValue(context, value);
	}

	@Override
	public TemperatureUnit getTemperatureUnit()
	{
		String value = preferences.getString(temperatureUnitsKey,
				temperatureUnit != null ? context.getString(temperatureUnit.getKeyResId()) : null);
		return TemperatureUnit.fromPreferenceValue(context, value);
	}

	@Override
	public DistanceUnit getDistanceUnit()
	{
		String value = preferences.getString(distanceUnitsKey,
				distanceUnit != null ? context.getString(distanceUnit.getKeyResId()) : null);
		return DistanceUnit.fromPreferenceValue(context, value);
	}

	@Override
	public HeightUnit getHeightUnit()
	{
		String value = preferences.getString(heightUnitsKey,
				heightUnit != null ? context.getString(heightUnit.getKeyResId()) : null);
		return HeightUnit.fromPreferenceValue(context, value);
	}

	@Override
	public PressureUnit getPressureUnit()
	{
		String value = preferences.getString(pressureUnitsKey,
				pressureUnit != null ? context.getString(pressureUnit.getKeyResId()) : null);
		return PressureUnit.fromPreferenceValue(context, value);
	}


	@Override
	public void addUnitListener(UnitChangeListener listener)
	{
		synchronized (listeners)
		{
			// Callbacks fire only for a newly added listener, in a fixed order: distance, height,
			// pressure, speed, temperature. They run while the listener lock is held.
			if (listeners.add(listener))
			{
				listener.onDistanceUnitChanged(getDistanceUnit());
				listener.onHeightUnitChanged(getHeightUnit());
				listener.onPressureUnitChanged(getPressureUnit());
				listener.onSpeedUnitChanged(getSpeedUnit());
				listener.onTemperatureUnitChanged(getTemperatureUnit());
			}
		}

	}

	@Override
	public void removeUnitListener(UnitChangeListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	@Override
	protected void processSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
		// The superclass runs first. Then at most one branch matches, and a key outside these five
		// notifies nobody.
		super.processSharedPreferenceChanged(prefs, key);
		if (key.equals(temperatureUnitsKey))
		{
			synchronized (listeners)
			{
				for (UnitChangeListener listener : listeners)
				{
					// The unit is re-read from preferences for each listener rather than once per
					// change.
					listener.onTemperatureUnitChanged(getTemperatureUnit());
				}
			}
		}
		else if (key.equals(distanceUnitsKey))
		{
			synchronized (listeners)
			{
				for (UnitChangeListener listener : listeners)
				{
					listener.onDistanceUnitChanged(getDistanceUnit());
				}
			}
		}
		else if (key.equals(heightUnitsKey))
		{
			synchronized (listeners)
			{
				for (UnitChangeListener listener : listeners)
				{
					listener.onHeightUnitChanged(getHeightUnit());
				}
			}
		}
		else if (key.equals(pressureUnitsKey))
		{
			synchronized (listeners)
			{
				for (UnitChangeListener listener : listeners)
				{
					listener.onPressureUnitChanged(getPressureUnit());
				}
			}
		}
		else if (key.equals(windSpeedUnitsKey))
		{
			synchronized (listeners)
			{
				for (UnitChangeListener listener : listeners)
				{
					listener.onSpeedUnitChanged(getSpeedUnit());
				}
			}
		}
	}

	@Override
	public ElementBinder createBinder()
	{
		// Each call returns a new UnitSettingsParser bound to this instance.
		return new UnitSettingsParser(this);
	}
}
