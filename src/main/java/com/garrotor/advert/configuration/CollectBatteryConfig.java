package com.garrotor.advert.configuration;

import java.util.List;

/**
 * Class for Battery parameters collection configuration
 */
public class CollectBatteryConfig extends CollectConfig
{
	/**
	 * Every key here starts with the category prefix "battery_".
	 */
	private static final String CATEGORY = "battery";

	/**
	 * Key for battery state
	 */
	private static final String KEY_STATE = "battery_state";

	/**
	 * Key for battery level in percent
	 */
	private static final String KEY_LEVEL = "battery_level";

	/**
	 * Key for low power mode settings flag
	 */
	private static final String KEY_LOW_POWER_MODE = "battery_lowPowerMode";

	/**
	 * Collect battery state
	 */
	private boolean state;

	/**
	 * Collect battery level in percent
	 */
	public boolean level;

	/**
	 * Collect flag for low power mode settings
	 */
	public boolean lowPowerMode;

	/**
	 * Creates new instance
	 * @param includeConfig list of elements for inclusion
	 * @param excludeConfig list of elements for exclusion
	 */
	public CollectBatteryConfig(final List<String> includeConfig, final List<String> excludeConfig)
	{
		super(includeConfig, excludeConfig);
	}

	@Override
	String getCategory()
	{
		return CATEGORY;
	}


	@Override
	void readFlags()
	{
		state = isCollectEnabled(KEY_STATE);
		level = isCollectEnabled(KEY_LEVEL);
		lowPowerMode = isCollectEnabled(KEY_LOW_POWER_MODE);
	}

	/**
	 * @return the state
	 */
	public boolean isState()
	{
		return state;
	}


	/**
	 * @return the level
	 */
	public boolean isLevel()
	{
		return level;
	}

	/**
	 * @return true if the low power mode flag should be collected
	 */
	public boolean isLowPowerMode()
	{
		return lowPowerMode;
	}

}
