/*
 * Layer setting that gives the current speed, temperature, distance, height and pressure units,
 * and lets UnitChangeListener instances be added and removed to hear about changes.
 */
package com.belronor.android.framework.map.settings.unit;

import com.belronor.android.framework.map.settings.LayerSettingsBase;

public interface UnitSettings extends LayerSettingsBase
{
    public SpeedUnit getSpeedUnit();
    public TemperatureUnit getTemperatureUnit();
    public DistanceUnit getDistanceUnit();
    public HeightUnit getHeightUnit();
    public PressureUnit getPressureUnit();

    public void addUnitListener(UnitChangeListener unitChangeListener);
    public void removeUnitListener(UnitChangeListener unitChangeListener);
}
