package com.garrotor.advert.configuration;

/**
 * Base class for intervals configs
 */
public abstract class BaseIntervalConfig extends BaseConfig
{
	private final static String KEY_INTERVAL = "interval";

	/**
	 * Interval in milliseconds
	 */
	private long intervalMs;

	/**
	 * Creates a new object with the specified JSON config.
	 * 
	 * @param json the JSON configuration in key/value pairs.
	 */
	BaseIntervalConfig(String json)
	{
		super(json);
	}
	
	@Override
	void parse(final String json)
	{
		super.parse(json);
		// If the interval key is missing, the default is looked up by getName(), so each subclass
		// needs its own stable config name.
		intervalMs = ConfigParser.getTimeMs(json, KEY_INTERVAL, ConfigParser.getDefaultIntervalMs(getName()));
	}

	/**
	 * Returns interval in milliseconds
	 * 
	 * @return <code>long</code>
	 */
	public long getIntervalMs()
	{
		return intervalMs;
	}
}
