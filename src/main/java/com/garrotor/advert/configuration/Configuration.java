/*
 * The response fills status, configs, include and exclude. The named config objects exist only
 * after init(), so their getters return null until it has run. Each collect getter builds a new
 * object from the include and exclude lists as they stand at the time of the call.
 */
package com.garrotor.advert.configuration;

import java.util.List;
import java.util.Map;

/**
 * The SDK configuration as served: {"status":{"code","message"},"configs":{name: "key=value, ..."},
 * "include":[collect keys], "exclude":[collect keys]}. init() builds every named config; a name
 * the response lacks takes its in-code defaults.
 */
public class Configuration {
	ConfigStatusItem status;
	Map<String, String> configs;
	List<String> include;
	List<String> exclude;

	/**
	 * transient keeps these derived objects out of Java serialization, and out of any serializer
	 * that honours the modifier, so init has to rebuild them after the object is read.
	 */
	private transient AdvAttributionConfig advAttributionConfig;
	private transient BatteryConfig batteryConfig;
	private transient DeviceConfig deviceConfig;
	private transient ElnotecConfig elnotecConfig;
	private transient HeadingConfig headingConfig;
	private transient LocationConfig locationConfig;
	private transient LogConfig logConfig;
	private transient ProcessesConfig processesConfig;
	private transient SettingsConfig settingsConfig;
	private transient SwirlConfig swirlConfig;
	private transient RefreshConfig refreshConfig;
	private transient DeliverConfig deliverConfig;

	/**
	 * Must run after the response fields are filled; calling it again replaces every config with
	 * one rebuilt from the current configs map.
	 */
	void init() {
		// This name is a literal, while the other names come from constants on their config
		// classes.
		advAttributionConfig = new AdvAttributionConfig(config("verve_ad_attribution_config"));
		batteryConfig = new BatteryConfig(config(BatteryConfig.CONFIG_NAME));
		deviceConfig = new DeviceConfig(config(DeviceConfig.DEVICE_CONFIG_NAME));
		elnotecConfig = new ElnotecConfig(config(ElnotecConfig.ELNOTEC_CONFIG));
		headingConfig = new HeadingConfig(config(HeadingConfig.HEADING_CONFIG_NAME));
		locationConfig = new LocationConfig(config(LocationConfig.LOCATION_CONFIG_NAME));
		logConfig = new LogConfig(config(LogConfig.LOG_CONFIG));
		processesConfig = new ProcessesConfig(config(ProcessesConfig.PROCESSES_CONFIG_NAME));
		settingsConfig = new SettingsConfig(config(SettingsConfig.SETTINGS_CONFIG_NAME));
		swirlConfig = new SwirlConfig(config(SwirlConfig.SWIRL_CONFIG_NAME));
		refreshConfig = new RefreshConfig(config(RefreshConfig.REFRESH_CONFIG_NAME));
		deliverConfig = new DeliverConfig(config(DeliverConfig.DELIVER_CONFIG_NAME));
	}

	private String config(String name) {
		// A missing map or missing name gives null, which BaseConfig parses as an empty string, so
		// that config falls back to all its defaults.
		return configs != null ? configs.get(name) : null;
	}

	public AdvAttributionConfig getAdvAttributionConfig() {
		return advAttributionConfig;
	}

	public BatteryConfig getBatteryConfig() {
		return batteryConfig;
	}

	public DeviceConfig getDeviceConfig() {
		return deviceConfig;
	}

	public ElnotecConfig getElnotecConfig() {
		return elnotecConfig;
	}

	public HeadingConfig getHeadingConfig() {
		return headingConfig;
	}

	public LocationConfig getLocationConfig() {
		return locationConfig;
	}

	public LogConfig getLogConfig() {
		return logConfig;
	}

	public ProcessesConfig getProcessesConfig() {
		return processesConfig;
	}

	public SettingsConfig getSettingsConfig() {
		return settingsConfig;
	}

	public SwirlConfig getSwirlConfig() {
		return swirlConfig;
	}

	public RefreshConfig getRefreshConfig() {
		return refreshConfig;
	}

	public DeliverConfig getDeliverConfig() {
		return deliverConfig;
	}

	/**
	 * Each call parses the collect flags again; the caller gets a fresh object, and later changes
	 * to include or exclude are not reflected in it.
	 */
	public CollectSettingsConfig getCollectSettingsConfig() {
		return new CollectSettingsConfig(include, exclude);
	}

	public CollectDeviceConfig getCollectDeviceConfig() {
		return new CollectDeviceConfig(include, exclude);
	}

	public CollectBatteryConfig getCollectBatteryConfig() {
		return new CollectBatteryConfig(include, exclude);
	}

	public CollectLocationConfig getCollectLocationConfig() {
		return new CollectLocationConfig(include, exclude);
	}
}
