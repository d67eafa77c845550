package com.belronor.android.framework.units;

import android.content.res.Resources;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.settings.unit.HeightUnit;
import com.belronor.android.framework.map.settings.unit.PressureUnit;
import com.belronor.android.framework.map.settings.unit.SpeedUnit;
import com.belronor.android.framework.map.settings.unit.TemperatureUnit;
import com.belronor.android.framework.map.settings.unit.UnitSettings;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Utility methods for converting units into formatted strings */
public class UnitFormatter {

    /**
     * Sixteen compass points, clockwise from north, 22.5 degrees each. getWindDirection reduces
     * its index modulo 16, so the final "none" entry is never returned by it.
     */
    protected static int[] windDirectionIds = { R.string.wind_direction_n, R.string.wind_direction_nne, R.string.wind_direction_ne,
            R.string.wind_direction_ene, R.string.wind_direction_e, R.string.wind_direction_ese, R.string.wind_direction_se,
            R.string.wind_direction_sse, R.string.wind_direction_s, R.string.wind_direction_ssw, R.string.wind_direction_sw,
            R.string.wind_direction_wsw, R.string.wind_direction_w, R.string.wind_direction_wnw, R.string.wind_direction_nw,
            R.string.wind_direction_nnw, R.string.wind_direction_none };

    /**
     * Formats speed in mph
     * 
     * @param res
     *            resources
     * @param speed
     *            speed in mph
     * @param displaySymbol
     *            indicates whether to display symbol or not
     * @param unitSettings
     * @return speed in formatted to display string
     */
    public static String formatSpeed(Resources res, int speed, boolean displaySymbol, UnitSettings unitSettings) {
        // Any speed unit other than the three listed gets the no-data sign, not a number.
        switch (unitSettings.getSpeedUnit()) {
        case MPH:
            return speed + (displaySymbol ? res.getString(R.string.mph_sign) : "");
        case KPH:
            return UnitConverter.mphToKph(speed) + (displaySymbol ? res.getString(R.string.kph_sign) : "");
        case KNOTS:
            return UnitConverter.kphToKnots(speed) + (displaySymbol ? res.getString(R.string.knots_sign) : "");
        default:
            return res.getString(R.string.no_data_sign);
        }
    }
    
    /**
     * Checks string for mph values and converts them to kph if required 
     * @param res
     * @param str
     * @param unitSettings
     * @return
     */
    public static String convertMphToKphInText(final Resources res, final String str, final UnitSettings unitSettings) {
    	// Returns the input unchanged when mph is the chosen unit, or when the text is null or
    	// blank.
    	if(unitSettings.getSpeedUnit() == SpeedUnit.MPH || str == null || str.trim().length() == 0) return str;
    	    	   	
    	// Matches a digit run, at most one whitespace character, then "mph" in any letter case,
    	// e.g. "10 mph", "10MPH".
    	Pattern pattern = Pattern.compile("\\d+\\s?([Mm][Pp][Hh])");
    	Matcher matcher = pattern.matcher(str);
    	
        // The matcher scans the original text, so a replaced value is never matched again.
        StringBuffer newStr = new StringBuffer();	        
        // Each match is replaced at its own position, and the text between matches is copied as is.
        while(matcher.find()) {
            String value = matcher.group();

            Pattern numberPattern = Pattern.compile("\\d+");
            Matcher numMatcher = numberPattern.matcher(value);
            numMatcher.find();
            // A digit run outside int range throws NumberFormatException here.
            int speed = Integer.parseInt(numMatcher.group());
            // The result is truncated, not rounded: 10 mph gives 16.09, shown as "16" plus the kph
            // sign.
            float kph = speed * 1.609344f;
            
            String newValue = value.replaceAll("\\d+\\s?([Mm][Pp][Hh])", ((int) kph) + res.getString(R.string.kph_sign)); 
            matcher.appendReplacement(newStr, Matcher.quoteReplacement(newValue));
        }
        matcher.appendTail(newStr);

        return newStr.toString();
    }

    /**
     * Formats speed value in meters per second
     * 
     * @param res
     * @param speed
     *            - value in meters per second
     * @param unitSettings
     * @return
     */
    public static String formatSpeedValue(Resources res, float speed, UnitSettings unitSettings) {
        String speedStr;

        // Every unit other than KPH and KNOTS, MPH included, falls through to mph.
        switch (unitSettings.getSpeedUnit()) {

        case KPH:
            speedStr = UnitConverter.metersPerSecToKph(speed) + res.getString(R.string.kph_sign);
            break;

        case KNOTS:
            speedStr = UnitConverter.metersPerSecToKnots(speed) + res.getString(R.string.knots_sign);
            break;

        default:
            speedStr = UnitConverter.metersPerSecToMph(speed) + res.getString(R.string.mph_sign);
        }

        return speedStr;
    }

    /**
     * Formats temperature in fahrenheit
     * 
     * @param res
     *            resources
     * @param tempF
     *            temperature in fahrenheit
     * @param unitSettings
     * @return temperature in formatted to display string
     */
    public static String formatTemperature(Resources res, float tempF, UnitSettings unitSettings) {
        return formatTemperatureWithPattern(res, tempF, "####0.00", TemperatureUnit.F, unitSettings);
    }

    /**
     * Formats temperature according to app temperature unit settings. See variable <b>unitSettings</b> Based on the pattern passed in
     * function three pattern the value into a string
     * 
     * @param res
     * @param temp
     *            temperature in fahrenheit or celsius
     * @param pattern
     *            pattern it describes how to format the <b>temp</b>
     * @param temperatureUnitOfTemperatureValue
     *            temperature unit of value to format: celsius, fahrenheit etc
     * @param unitSettings
     * @return
     */
    public static String formatTemperatureWithPattern(Resources res, float temp, String pattern, TemperatureUnit temperatureUnitOfTemperatureValue,
            UnitSettings unitSettings) {
        // Only F to F, F to C and C to F are handled explicitly. Every other pairing, such as C to
        // C, is formatted as given and labelled Celsius. Example: 212 F with Celsius chosen and
        // "####0.00" gives "100.00" plus the Celsius sign.
        final String tempF;

        if ((unitSettings.getTemperatureUnit() == TemperatureUnit.F) && (TemperatureUnit.F == temperatureUnitOfTemperatureValue)) {

            // simply formats the <b>temp</b> value
            tempF = formatDecimal(temp, pattern) + res.getString(R.string.settings_temp_unit_f);
        } else if ((unitSettings.getTemperatureUnit() == TemperatureUnit.C) && (TemperatureUnit.F == temperatureUnitOfTemperatureValue)) {

            // converts from Fahrenheit to Celsius and formats the value
            tempF = formatDecimal(UnitConverter.fahrenheitToCelsius(temp), pattern) + res.getString(R.string.settings_temp_unit_c);
        } else if ((unitSettings.getTemperatureUnit() == TemperatureUnit.F) && (TemperatureUnit.C == temperatureUnitOfTemperatureValue)) {

            // converts from Celsius to Fahrenheit and formats the value
            tempF = formatDecimal(UnitConverter.celsiusToFahrenheit(temp), pattern)
                    + res.getString(R.string.settings_temp_unit_f);
        } else {

            // simply formats the <b>temp</b> value
            tempF = formatDecimal(temp, pattern) + res.getString(R.string.settings_temp_unit_c);
        }// else

        return tempF;
    }

    /**
     * Formats elevation in feet
     * 
     * @param res
     *            resources
     * @param elevationFeet
     *            elevation in feet
     * @param unitSettings
     * @return elevation in formatted to display string
     */
    public static String formatElevation(Resources res, float elevationFeet, UnitSettings unitSettings) {
        if (unitSettings.getHeightUnit() == HeightUnit.FEET) {
            return formatDecimal(elevationFeet, "####0.00") + res.getString(R.string.feet_sign);
        } else {
            return formatDecimal(UnitConverter.feetToMeters(elevationFeet), "####0.00") + res.getString(R.string.meter_sign);
        }
    }// formatElevation()

    /**
     * Formats distance in meters
     * 
     * @param res
     *            resources
     * @param distance
     *            distance in meters
     * @param unitSettings
     * @return distance in formatted to display string
     */
    public static String formatDistance(Resources res, float distance, UnitSettings unitSettings) {
        switch (unitSettings.getDistanceUnit()) {
        case KM:
            return String.valueOf(UnitConverter.metersToKm(distance) + res.getString(R.string.km_sign));
        case NMI:
            return String.valueOf(UnitConverter.metersToNauticalMiles(distance)) + res.getString(R.string.nmi_sign);
        default:
            return String.valueOf(UnitConverter.metersToMiles(distance)) + res.getString(R.string.miles_sign);
        }
    }

    public static String getDistanceUnitSign(Resources res, UnitSettings unitSettings) {
        switch (unitSettings.getDistanceUnit()) {
        case KM:
            return res.getString(R.string.km_sign);
        case NMI:
            return res.getString(R.string.nmi_sign);
        default:
            return res.getString(R.string.miles_sign);
        }
    }

    /**
     * Formats pressure in millibars
     * 
     * @param res
     *            resources
     * @param pressureMillibars
     *            pressure in millibars
     * @param unitSettings
     * @return pressure in formatted to display string
     */
    public static String formatPressure(Resources res, float pressureMillibars, UnitSettings unitSettings) {

        // Inches keep two decimals (1013.25 mb gives "29.92"). Millibars are rounded to a whole
        // number ("1013").
        if (unitSettings.getPressureUnit() == PressureUnit.INCHES) {
            return formatDecimal(UnitConverter.millibarsToInches(pressureMillibars), "####0.00") + res.getString(R.string.inches_sign);
        } else {
            return String.valueOf(Math.round(pressureMillibars)) + res.getString(R.string.millibars_sign);
        }
    }// formatPressure()

    /**
     * Returns wind direction from wind azimuth
     * 
     * @param res
     * @param azimuth
     * @return
     */
    public static String getWindDirection(Resources res, int azimuth, UnitSettings unitSettings) {
        // Adding half a sector centres each name on its bearing. 11 gives 0.99, so N. 12 gives
        // 1.03, so NNE. 350 gives 16.06 and wraps to 0, so N.
        return res.getString(windDirectionIds[(int) ((azimuth / 22.5 + 0.5) % 16)]);
    }

    /**
     * Returns formatted string of event.
     * 
     * @param positiveUnit
     * @param negativeUnit
     * @param eventLevel
     * @return "0.0" if <b>eventLevel</b> is 0, otherwise the absolute value followed by the unit for its sign
     */
    public static String formatSignedValue(final String positiveUnit, final String negativeUnit, final float eventLevel) {
        // NaN is neither above nor below zero, so it yields "NaN". Negative zero yields "-0.0".
        String result;

        if (eventLevel > 0f) {
            result = UnitFormatter.formatDecimal(eventLevel, "####0.00") + positiveUnit;
        } else if (eventLevel < 0f) {
            result = UnitFormatter.formatDecimal(Math.abs(eventLevel), "####0.00") + negativeUnit;
        } else {
            result = String.valueOf(eventLevel);
        }

        return result;
    }

    /**
     * Uses the default locale, so the decimal separator can vary. "####0.00" always shows at least
     * one integer digit and exactly two decimals, with no grouping. A fresh instance per call
     * keeps nothing shared between threads.
     */
    public static String formatDecimal(float number, String format) {
        DecimalFormat fmt = new DecimalFormat(format);
        return fmt.format(number);
    }

}// class UnitFormatter
