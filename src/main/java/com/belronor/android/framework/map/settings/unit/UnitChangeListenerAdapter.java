/*
 * Implements every UnitChangeListener method as a no-op, so a subclass can override only the unit
 * kinds it needs and inherit empty handlers for the rest, and it keeps compiling if a handler is
 * overridden selectively.
 */
package com.belronor.android.framework.map.settings.unit;

public class UnitChangeListenerAdapter implements UnitChangeListener
{
    @Override
    public void onSpeedUnitChanged(SpeedUnit newUnit)
    {
        // nothing here
    }

    @Override
    public void onTemperatureUnitChanged(TemperatureUnit newUnit)
    {
        // nothing here
    }

    @Override
    public void onDistanceUnitChanged(DistanceUnit newUnit)
    {
        // nothing here
    }

    @Override
    public void onHeightUnitChanged(HeightUnit newUnit)
    {
        // nothing here
    }

    @Override
    public void onPressureUnitChanged(PressureUnit newUnit)
    {
        // nothing here
    }
}
