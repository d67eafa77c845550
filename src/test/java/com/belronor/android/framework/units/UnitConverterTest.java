/*
 * Checks UnitConverter's static conversions. Integer results round to the nearest value: 10 mph
 * gives 16 kph, 499 m gives 0 km and 500 m gives 1 km. Density scaling with a scale of 1.5 turns 3
 * into 5 (4.5 rounds up) and 2 into 3.0; setScale changes shared static state.
 */
package com.belronor.android.framework.units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitConverterTest {

    @Test
    public void convertsWeatherReadings() {
        assertEquals(100f, UnitConverter.celsiusToFahrenheit(UnitConverter.fahrenheitToCelsius(100f)), 0.01f);
        assertEquals(0f, UnitConverter.fahrenheitToCelsius(32f), 0.001f);
        assertEquals(16, UnitConverter.mphToKph(10f));
        assertEquals(8, UnitConverter.kphToKnots(10f));
        assertEquals(0, UnitConverter.metersToKm(499f));
        assertEquals(1, UnitConverter.metersToKm(500f));
    }

    @Test
    public void scalesDensityIndependentValues() {
        UnitConverter.setScale(1.5f);
        assertEquals(5, UnitConverter.scaleToInt(3));
        assertEquals(3f, UnitConverter.scaleToFloat(2), 0.001f);
    }
}
