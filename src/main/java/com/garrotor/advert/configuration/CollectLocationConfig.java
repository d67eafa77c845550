/*
 * The CollectConfig constructor calls readFlags before it returns, so the eight flags are set
 * before this class's own field initializers would run. getCategory must return a static constant,
 * because it is used during that super constructor call.
 */
package com.garrotor.advert.configuration;

import java.util.List;

/**
 * Class for location parameters collection configuration
 */
public class CollectLocationConfig extends CollectConfig
{
	/**
	 * Naming "location" in the include or exclude list switches all eight keys together.
	 */
	private static final String CATEGORY = "location";

	/**
	 * These fields must stay without initializers; an initializer would run after readFlags and
	 * overwrite the flags it set.
	 */
	private boolean latitude;
	private boolean longitude;
	private boolean altitude;
	private boolean horizontalAcc;
	private boolean speed;
	private boolean course;
	private boolean permission;
	private boolean source;

	public CollectLocationConfig(final List<String> includeConfig, final List<String> excludeConfig)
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
		// For example, include ["location_latitude"] with no exclude list sets only latitude; no
		// include list with exclude ["location"] sets all eight to false.
		latitude = isCollectEnabled("location_latitude");
		longitude = isCollectEnabled("location_longitude");
		altitude = isCollectEnabled("location_altitude");
		horizontalAcc = isCollectEnabled("location_horizontalAcc");
		speed = isCollectEnabled("location_speed");
		course = isCollectEnabled("location_course");
		permission = isCollectEnabled("location_permission");
		source = isCollectEnabled("location_source");
	}

	public boolean isLatitude()
	{
		return latitude;
	}

	public boolean isLongitude()
	{
		return longitude;
	}

	public boolean isAltitude()
	{
		return altitude;
	}

	public boolean isHorizontalAcc()
	{
		return horizontalAcc;
	}

	public boolean isSpeed()
	{
		return speed;
	}

	public boolean isCourse()
	{
		return course;
	}

	public boolean isPermission()
	{
		return permission;
	}

	public boolean isSource()
	{
		return source;
	}
}
