/*
 * Registers android.sax listeners that fill a UnitsPreferences instance from unit elements under
 * the given root. Each single-unit element clears its field when it starts and sets it from the
 * matching enum's fromName when it ends. MeasurementUnits sets all five unit fields and the
 * measurement system at once. Because listeners run in document order, whichever element comes
 * last decides a field's value.
 */
package com.belronor.android.framework.map;

import android.sax.Element;
import android.sax.TextElementListener;

import com.belronor.android.framework.units.MeasurementSystem;
import com.belronor.android.framework.map.settings.unit.DistanceUnit;
import com.belronor.android.framework.map.settings.unit.HeightUnit;
import com.belronor.android.framework.map.settings.unit.PressureUnit;
import com.belronor.android.framework.map.settings.unit.SpeedUnit;
import com.belronor.android.framework.map.settings.unit.TemperatureUnit;

import org.xml.sax.Attributes;

class UnitSettingsParser extends ElementParser<String> {
    final UnitsPreferences settings;

    UnitSettingsParser(UnitsPreferences settings) {
        this.settings = settings;
    }

    @Override
    protected void parseElement(Element rootElem) {
        bindUnitListeners(rootElem);
    }

    private void bindUnitListeners(Element rootElem) {
        rootElem.getChild("TemperatureUnit").setTextElementListener(new TextElementListener() {
            @Override
            public void end(String temperatureUnitName) {
                settings.temperatureUnit = TemperatureUnit.fromName(temperatureUnitName);
            }

            @Override
            public void start(Attributes attributes) {
                // Between start and end the field is null, so anything reading settings during the
                // parse sees no unit.
                settings.temperatureUnit = null;
            }
        });
        rootElem.getChild("WindUnit").setTextElementListener(new TextElementListener() {
            @Override
            public void end(String windSpeedUnitName) {
                settings.windSpeedUnit = SpeedUnit.fromName(windSpeedUnitName);
            }

            @Override
            public void start(Attributes attributes) {
                settings.windSpeedUnit = null;
            }
        });
        rootElem.getChild("MeasurementUnits").setTextElementListener(new TextElementListener() {
            @Override
            public void end(String unitName) {
                MeasurementSystem unitSystem = MeasurementSystem.fromName(unitName);

                // Only ENGLISH selects imperial units; any other result of fromName selects the
                // metric set.
                if (MeasurementSystem.ENGLISH == unitSystem) {
                    settings.temperatureUnit = TemperatureUnit.F;
                    settings.windSpeedUnit = SpeedUnit.MPH;
                    settings.distanceUnit = DistanceUnit.MILES;
                    settings.heightUnit = HeightUnit.FEET;
                    settings.pressureUnit = PressureUnit.INCHES;
                } else {
                    settings.temperatureUnit = TemperatureUnit.C;
                    settings.windSpeedUnit = SpeedUnit.KPH;
                    settings.distanceUnit = DistanceUnit.KM;
                    settings.heightUnit = HeightUnit.METER;
                    settings.pressureUnit = PressureUnit.MILLIBARS;
                }
                // The system is stored after the units, as the raw fromName result; the metric
                // branch does not replace it.
                settings.unitSystem = unitSystem;
            }

            @Override
            public void start(Attributes attributes) {
                // Clearing all six fields together means none of them keeps a value from before
                // this element while it is open.
                settings.temperatureUnit = null;
                settings.windSpeedUnit = null;
                settings.distanceUnit = null;
                settings.heightUnit = null;
                settings.pressureUnit = null;
                settings.unitSystem = null;
            }
        });
        rootElem.getChild("DistanceUnit").setTextElementListener(new TextElementListener() {
            @Override
            public void end(String distanceUnitName) {
                settings.distanceUnit = DistanceUnit.fromName(distanceUnitName);
            }

            @Override
            public void start(Attributes attributes) {
                settings.distanceUnit = null;
            }
        });
        rootElem.getChild("HeightUnit").setTextElementListener(new TextElementListener() {
            @Override
            public void end(String heightUnitName) {
                settings.heightUnit = HeightUnit.fromName(heightUnitName);
            }

            @Override
            public void start(Attributes attributes) {
                settings.heightUnit = null;
            }
        });
        rootElem.getChild("PressureUnit").setTextElementListener(new TextElementListener() {
            @Override
            public void end(String pressureUnitName) {
                settings.pressureUnit = PressureUnit.fromName(pressureUnitName);
            }

            @Override
            public void start(Attributes attributes) {
                settings.pressureUnit = null;
            }
        });
    }
}
