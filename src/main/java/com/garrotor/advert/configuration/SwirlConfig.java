/*
 * parse runs from the BaseConfig constructor, before this class's field initializers would apply.
 * A null config string arrives as an empty string, so every default below applies and toString
 * returns an empty string.
 */
package com.garrotor.advert.configuration;

import android.text.format.DateUtils;

/**
 * Settings of the BLE ping library, named swirl_config. Off (no pixel) unless the config says so.
 */
public class SwirlConfig extends BaseConfig {

	static final String SWIRL_CONFIG_NAME = "swirl_config";

	/**
	 * No initializers here; one would overwrite the value parse set during the super constructor
	 * call.
	 */
	private String configString;
	private boolean pixel;
	private String appkey;
	private long wakeupInterval;
	private long scanInterval;
	private int pingRate;
	private int pingThreshold;

	SwirlConfig(String configString) {
		super(configString);
	}

	@Override
	void parse(String configString) {
		super.parse(configString);
		this.configString = configString;
		pixel = ConfigParser.getBoolean(configString, "pixel", false);
		appkey = ConfigParser.getString(configString, "appkey", false, true);
		// For example, "wakeup_interval=2h" gives 7,200,000 ms; a missing or unreadable value
		// gives one hour.
		wakeupInterval = ConfigParser.getTimeMs(configString, "wakeup_interval", DateUtils.HOUR_IN_MILLIS);
		scanInterval = ConfigParser.getTimeMs(configString, "scan_interval", 10 * DateUtils.SECOND_IN_MILLIS);
		// A value that does not parse as an int, such as "ping_rate=abc", gives 1, as a missing
		// key does.
		pingRate = ConfigParser.getInt(ConfigParser.getString(configString, "ping_rate", false, true), 1);
		pingThreshold = ConfigParser.getInt(ConfigParser.getString(configString, "ping_threshold", false, true), -100);
	}

	@Override
	protected String getName() {
		return SWIRL_CONFIG_NAME;
	}

	public boolean isPixel() {
		return pixel;
	}

	public String getAppkey() {
		return appkey;
	}

	public long getWakeupInterval() {
		return wakeupInterval;
	}

	public long getScanInterval() {
		return scanInterval;
	}

	public int getPingRate() {
		return pingRate;
	}

	public int getPingThreshold() {
		return pingThreshold;
	}

	@Override
	public String toString() {
		// Returns the string as it was parsed, not one rebuilt from the fields.
		return configString;
	}
}
