package com.garrotor.advert.configuration;

import java.util.List;

/**
 * Class for Settings parameters collection configuration
 */
public class CollectSettingsConfig extends CollectConfig
{
	/**
	 * Every key here starts with the category prefix "settings_".
	 */
	private static final String CATEGORY = "settings";

	/**
	 * Key for device time zone
	 */
	private static final String KEY_TIMEZONE = "settings_timezone";

	/**
	 * Key for bluetooth
	 */
	private static final String KEY_BLUETOOTH = "settings_bluetooth";

	/**
	 * Key for global location settings
	 */
	private static final String KEY_LOCATION_ENABLED_GLOBAL = "settings_locationenabledglobal";

	/**
	 * Key for language
	 */
	private static final String KEY_LANGUAGE = "settings_language";

	/**
	 * Key for region
	 */
	private static final String KEY_REGION = "settings_region";

	/**
	 * Collect data about the device time zone
	 */
	private boolean timeZone;

	/**
	 * Collect bluetooth data
	 */
	private boolean bluetooth;

	/**
	 * Collect data about global location settings
	 */
	private boolean locationsEnabledGlobal;

	/**
	 * Collect data about preferred language
	 */
	private boolean language;

	/**
	 * Collect data about the region
	 */
	private boolean region;

		/**
		 * Creates new instance
		 * @param includeConfig list of elements for inclusion
		 * @param excludeConfig list of elements for exclusion
		 */
		public CollectSettingsConfig(final List<String> includeConfig, final List<String> excludeConfig)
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
			timeZone = isCollectEnabled(KEY_TIMEZONE);
			bluetooth = isCollectEnabled(KEY_BLUETOOTH);
			locationsEnabledGlobal = isCollectEnabled(KEY_LOCATION_ENABLED_GLOBAL);
			language = isCollectEnabled(KEY_LANGUAGE);
			region = isCollectEnabled(KEY_REGION);
		}

		/**
		 * @return the timeZone
		 */
		public boolean isTimeZone()
		{
			return timeZone;
		}


		/**
		 * @return the bluetooth
		 */
		public boolean isBluetooth()
		{
			return bluetooth;
		}

		/**
		 * @return <code>true</code> if should collect data about global location settings
		 */
		public boolean isLocationsEnabledGlobal()
		{
			return locationsEnabledGlobal;
		}

		/**
		 * @return <code>true</code> if should collect data about the preferred language
		 */
		public boolean isLanguage()
		{
			return language;
		}

		/**
		 * @return <code>true</code> if should collect data about the region
		 */
		public boolean isRegion()
		{
			return region;
		}
}
