package com.garrotor.advert.configuration;

import java.util.List;

/**
 * Class for Device parameters collection configuration
 */
public class CollectDeviceConfig extends CollectConfig
{
	/**
	 * Every key here starts with the category prefix "device_" and is written in lowercase with no
	 * further separators.
	 */
	private static final String CATEGORY = "device";

	/**
	 * Key for the main partition available space
	 */
	private static final String KEY_AVAILABLE_SPACE = "device_availablespace";

	/**
	 * Key for external partition available space
	 */
	private static final String KEY_AVAILABLE_EXTERNAL_SPACE = "device_availableexternalspace";

	/**
	 * Key for OS version
	 */
	private static final String KEY_OS_VERSION = "device_osversion";

	/**
	 * Key for device type
	 */
	private static final String KEY_TYPE = "device_type";

	/**
	 * Collect available space data of the main partition
	 */
	private boolean availableSpace;

	/**
	 * Collect available space data of the external partition
	 */
	private boolean availableExternalSpace;

	/**
	 * Collect data about OS version
	 */
	private boolean osVersion;

	/**
	 * Collect data on device type
	 */
	private boolean type;

	/**
	 * Creates new instance
	 * @param includeConfig list of elements for inclusion
	 * @param excludeConfig list of elements for exclusion
	 */
	public CollectDeviceConfig(final List<String> includeConfig, final List<String> excludeConfig)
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
		availableSpace = isCollectEnabled(KEY_AVAILABLE_SPACE);
		availableExternalSpace = isCollectEnabled(KEY_AVAILABLE_EXTERNAL_SPACE);
		osVersion = isCollectEnabled(KEY_OS_VERSION);
		type = isCollectEnabled(KEY_TYPE);
	}

	/**
	 * @return <code>true</code> if should collect data about the space available on the main partition of the OS
	 */
	public boolean isAvailableSpace()
	{
		return availableSpace;
	}

	/**
	 * @return <code>true</code> if should collect data about the space available on the external partition of the OS
	 */
	public boolean isAvailableExternalSpace()
	{
		return availableExternalSpace;
	}

	/**
	 * @return <code>true</code> if should collect data about the system version.
	 */
	public boolean isOsVersion()
	{
		return osVersion;
	}

	/**
	 * @return <code>true</code> if should collect data about the device type
	 */
	public boolean isType()
	{
		return type;
	}
}
