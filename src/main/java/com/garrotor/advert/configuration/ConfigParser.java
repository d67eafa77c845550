package com.garrotor.advert.configuration;

import android.text.format.DateUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads values from config strings of the form "key=value, key=value", for example
 * "geofence=1, ibeacon=1, waypoint_interval=12hours".
 */
final class ConfigParser {

	private static final Pattern TIME = Pattern.compile("(\\d+)\\s*([a-zA-Z]*)");

	private ConfigParser() {
	}

	/**
	 * The value of key, or null when the key is absent. Keys match ignoring case unless
	 * caseSensitive is set; trim strips blanks around the value.
	 */
	static String getString(String config, String key, boolean caseSensitive, boolean trim) {
		if (config == null || key == null) {
			return null;
		}
		for (String pair : config.split(",")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String name = pair.substring(0, eq).trim();
			if (caseSensitive ? name.equals(key) : name.equalsIgnoreCase(key)) {
				String value = pair.substring(eq + 1);
				return trim ? value.trim() : value;
			}
		}
		return null;
	}

	/**
	 * "1" or "true" is true, "0" or "false" is false; anything else gives the default.
	 */
	static boolean getBoolean(String config, String key, boolean def) {
		String value = getString(config, key, false, true);
		if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
			return true;
		}
		if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
			return false;
		}
		return def;
	}

	static long getLong(String config, String key, long def) {
		String value = getString(config, key, false, true);
		try {
			return value != null ? Long.parseLong(value) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static int getInt(String value, int def) {
		try {
			return value != null ? Integer.parseInt(value.trim()) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * A duration such as "12hours", "15min", "30s" or "500ms"; a bare number is milliseconds.
	 */
	static long getTimeMs(String config, String key, long def) {
		String value = getString(config, key, false, true);
		if (value == null) {
			return def;
		}
		Matcher matcher = TIME.matcher(value);
		if (!matcher.matches()) {
			return def;
		}
		long amount = Long.parseLong(matcher.group(1));
		String unit = matcher.group(2).toLowerCase(Locale.US);
		if (unit.isEmpty() || unit.equals("ms")) {
			return amount;
		} else if (unit.startsWith("s")) {
			return amount * DateUtils.SECOND_IN_MILLIS;
		} else if (unit.startsWith("m")) {
			return amount * DateUtils.MINUTE_IN_MILLIS;
		} else if (unit.startsWith("h")) {
			return amount * DateUtils.HOUR_IN_MILLIS;
		} else if (unit.startsWith("d")) {
			return amount * DateUtils.DAY_IN_MILLIS;
		}
		return def;
	}

	/**
	 * The interval used when a config names none: a day between configuration requests, 15
	 * minutes between battery samples and deliveries, an hour for the other collections.
	 */
	static long getDefaultIntervalMs(String configName) {
		if (RefreshConfig.REFRESH_CONFIG_NAME.equals(configName)) {
			return DateUtils.DAY_IN_MILLIS;
		}
		if (BatteryConfig.CONFIG_NAME.equals(configName) || DeliverConfig.DELIVER_CONFIG_NAME.equals(configName)) {
			return 15 * DateUtils.MINUTE_IN_MILLIS;
		}
		return DateUtils.HOUR_IN_MILLIS;
	}
}
