/*
 * Holds one weather map layer: its type, URL, label, conditions, colors and a map configuration.
 */
package com.sydania.news.model.manifest;

import android.graphics.Color;

import java.util.List;

public class WeatherLayer {

	private String type;
	private String url;
	private String label;
	private List<String> conditions;
	private WsiConfiguration.MapConfiguration mapConfig;
	/**
	 * Colors are packed ARGB integers; text defaults to white and accent to a fixed parsed color.
	 */
	private Integer textColor = Color.WHITE;
	private Integer accentColor = Color.parseColor("#02356B");

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getTextColor() {
		return textColor;
	}

	public void setTextColor(Integer textColor) {
		this.textColor = textColor;
	}

	public Integer getAccentColor() {
		return accentColor;
	}

	public void setAccentColor(Integer accentColor) {
		this.accentColor = accentColor;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getConditions() {
		return conditions;
	}

	public void setConditions(List<String> conditions) {
		this.conditions = conditions;
	}

	public WsiConfiguration.MapConfiguration getMapConfig() {
		// Each read calls loadFromPreferences on the stored configuration and returns its result,
		// so setMapConfig must be called first or this throws NullPointerException.
		return mapConfig.loadFromPreferences();
	}

	public void setMapConfig(WsiConfiguration.MapConfiguration mapConfig) {
		this.mapConfig = mapConfig;
	}
}
