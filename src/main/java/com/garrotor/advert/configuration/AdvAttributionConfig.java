package com.garrotor.advert.configuration;

import android.text.format.DateUtils;

/**
 * Config for advertising attribution
 */
public class AdvAttributionConfig extends BaseConfig 
{
	private static final String KEY_GEOFENCE = "geofence";
	private static final String KEY_IBEACON = "ibeacon";
	private static final String KEY_WAYPOINT_INTERVAL = "waypoint_interval";
	/**
	 * 12 * 3,600,000 = 43,200,000 ms.
	 */
	private static final long DEFAULT_WAYPOINT_INTERVAL_MS = 12 * DateUtils.HOUR_IN_MILLIS;
	
	private static final String CONFIG_NAME = "verve_ad_attribution_config";

	/**
	 * Geofencing's region enabled 
	 */
	private boolean geofenceRegionEnabled;
	
	/**
	 * IBeacon's region enabled 
	 */
	private boolean iBeaconRegionEnabled;
	
	/**
	 * Waypoint interval 
	 */
	private long waypointIntervalMs;

	AdvAttributionConfig(String json)
	{
		super(json);
	}

	/**
	 * @see com.garrotor.advert.configuration.BaseConfig#parse(java.lang.String)
	 */
	@Override
	void parse(String json)
	{
		// Base fields are parsed first. If a key is missing, both region flags default to true and
		// the waypoint interval to 12 hours.
		super.parse(json);
		geofenceRegionEnabled = ConfigParser.getBoolean(json, KEY_GEOFENCE, true);
		iBeaconRegionEnabled = ConfigParser.getBoolean(json, KEY_IBEACON, true);
		waypointIntervalMs = ConfigParser.getTimeMs(json, KEY_WAYPOINT_INTERVAL, DEFAULT_WAYPOINT_INTERVAL_MS);
	}

	/**
	 * @see com.garrotor.advert.configuration.BaseConfig#getName()
	 */
	@Override
	protected String getName()
	{
		return CONFIG_NAME;
	}

	/**
	 * @return the geofenceRegionEnabled
	 */
	public boolean isGeofenceRegionEnabled()
	{
		return geofenceRegionEnabled;
	}

	/**
	 * @return the iBeaconRegionEnabled
	 */
	public boolean isIBeaconRegionEnabled()
	{
		return iBeaconRegionEnabled;
	}

	/**
	 * @return <code>long</code> waypoint interval in ms
	 */
	public long getWaypointItervalMs()
	{
		return waypointIntervalMs;
	}

	/**
	 * Get a default ADV attribution config
	 * @return {@link AdvAttributionConfig}
	 */
	public static AdvAttributionConfig getDefault()
	{
		// Uses the normal parse path with a literal key=value config string, not a separately
		// built object.
		return new AdvAttributionConfig("geofence=1, ibeacon=1, waypoint_interval=12hours");
	}
}
