/*
 * Receives unit changes through one method per unit kind, each given the newly chosen unit;
 * UnitSettings adds and removes these listeners.
 */
package com.belronor.android.framework.map.settings.unit;

public interface UnitChangeListener
{
    void onSpeedUnitChanged(SpeedUnit newUnit);

    void onTemperatureUnitChanged(TemperatureUnit newUnit);

    void onDistanceUnitChanged(DistanceUnit newUnit);

    void onHeightUnitChanged(HeightUnit newUnit);

    void onPressureUnitChanged(PressureUnit newUnit);
}
