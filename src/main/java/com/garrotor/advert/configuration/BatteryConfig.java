package com.garrotor.advert.configuration;

import android.text.TextUtils;

import com.garrotor.advert.internal.Logger;

/**
 * Class for battery related settings.
 */

public class BatteryConfig extends BaseIntervalConfig
{
	public static final String LOW_THRESHOLD = "low_threshold";
	static final String CONFIG_NAME = "battery_config";

	/**
	 * Low threshold in fraction [0..1]. The value represents fraction of maximum capacity.
	 */
	private float lowThresholdFraction;

	/**
	 * Creates a new object with the specified JSON config.
	 *
	 * @param json the JSON configuration in key/value pairs.
	 */
	BatteryConfig(final String json)
	{
		super(json);
	}

	@Override
	protected String getName()
	{
		return CONFIG_NAME;
	}

	/**
	 * Returns low threshold in percentage [0..1]
	 * 
	 * @return {@link Float} low threshold in percentages [0..1]
	 */
	public float getLowThresholdPercentage()
	{
		// Returns a fraction, not a percent: 0.2 means 20%.
		return lowThresholdFraction;
	}

	@Override
	void parse(final String json)
	{
		super.parse(json);
		String lowPercentage = ConfigParser.getString(json, LOW_THRESHOLD, false, true);

		if(TextUtils.isEmpty(lowPercentage))
		{
			// if low percentage is empty (did not read it from config) -
			// leave some default value - 20%
			lowPercentage = "20%";
		}
		
		// low percentage value here can be like "20%", "20", "20%   " - remove all symbols except digits and dots.
		final String lowPercentageTrimmed = lowPercentage.replaceAll("[^\\d.]", "");

		try
		{
			lowThresholdFraction = Float.parseFloat(lowPercentageTrimmed)/100;
		}
		catch (final NumberFormatException e)
		{
			Logger.logDebug("BatteryConfig - parse low threshold: " + e.getMessage());
			lowThresholdFraction = 0.2f;
		}

		if(lowThresholdFraction < 0f)
		{
			lowThresholdFraction = 0f;
		}

		// "150%" yields 1.5, which is clamped to 1.
		if(lowThresholdFraction > 1f)
		{
			lowThresholdFraction = 1f;
		}
	}
}
