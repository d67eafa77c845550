/*
 * Static unit conversions for speed, distance, temperature, height and pressure. It also scales dp
 * values by a factor that must first be set through setScale.
 */
package com.belronor.android.framework.units;

/** Set of utility methods for converting various units.*/
public class UnitConverter {
    
    /**
     * Shared by all callers and stays 0 until setScale runs, so scaleToInt and scaleToFloat return
     * 0 before then.
     */
    private static float scale;
    
    public static void setScale(float newScale){
        scale = newScale;
    }

    public static int mphToKph(float mph) {
        return Math.round(mph * 1.609344f);
    }

    public static int kphToKnots(float kph) {
        // Truncates rather than rounds: 10 kph gives 8.69, returned as 8.
        return (int) (0.868976f * kph);
    }

    /**
     * Multiplies an integer value by the current scale and rounds the result to the nearest integer.
     * 
     * @param dpValue
     * @return the integer scaled value
     */
    public static int scaleToInt(int dpValue) {
        // Adding 0.5 before the cast rounds half up for non-negative results: 3 dp at scale 1.5
        // gives 4.5 + 0.5, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float scaleToFloat(double value) {
        return (float) (scale * value);
    }
    
    public static float fahrenheitToCelsius(float degFahrenheit) {
        return ((degFahrenheit - 32.0f) * (5.0f / 9.0f));
    }// fahrenheitToCelsius()

    public static float celsiusToFahrenheit(float degCelsius) {
        // Dividing by 5/9 multiplies by 1.8, so 100 gives 212.
        return ((degCelsius / (5.0f / 9.0f)) + 32.0f);
    }// celsiusToFahrenheit()

    public static float feetToMeters(float feet) {
        return 0.3048f * feet;
    }// feetToMeters()

    public static float millibarsToInches(float millibars) {
        return (millibars / 33.863754f);
    }// millibarsToInches()
    
    public static int metersPerSecToMph(float metersPerSec){
        return Math.round(metersPerSec * 2.2369363f);
    }//metersPerSecToMph
    
    public static int metersPerSecToKnots(float metersPerSec){
        return Math.round(metersPerSec * 1.9438444f);
    }//metersPerSecToKnots
    
    public static int metersPerSecToKph(float metersPerSec){
        return Math.round(metersPerSec * 3.6f);
    }
    
    public static int metersToKm(float meters){
        // Rounds to whole kilometres: 1499 m gives 1 and 2600 m gives 3.
        return Math.round(meters * 0.001f);
    }
    
    public static int metersToMiles(float meters){
        return Math.round(meters * 0.0006213712f);
    }

    public static int metersToNauticalMiles(float meters){
        return Math.round(meters * 0.0005399568f);
    }
    
    public static int milesToKm(float miles){
        return Math.round(miles * 1.609344f);
    }
    
    public static int nauticalMilesToKm(float nauticalMiles){
        // Divides by the per-metre factor to get metres, then scales to km: 1 nautical mile is
        // about 1852 m, returned as 2.
        return Math.round(nauticalMiles / 0.0005399568f * 0.001f);
    }
    
    public static int kmToMeters(float km){
        return Math.round(km / 0.001f);
    }
}// class UnitConverter
