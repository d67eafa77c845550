/*
 * Holds one hourly row of a weather report as plain values filled in by setters. Fahrenheit and
 * Celsius are separate ints that nothing here converts between. An int whose setter never runs
 * stays 0, which a reader cannot tell apart from a real 0 reading.
 */
package com.sydania.news.model.response;

import java.util.Date;

/**
 * An Hour element of a weather report: dayOfWeek DayOfWeek, date ValidDateLocal, tempF TempF,
 * tempC TempC, iconCode IconCode, precipChance PrecipChance, windSpeedMph WndSpdMph.
 */
public class Statistic {

	private String dayOfWeek;
	/**
	 * The setter keeps the caller's Date object, not a copy, so later changes to that object show
	 * through getDate.
	 */
	private Date date;
	private int tempF;
	private int tempC;
	private int iconCode;
	private int precipChance;
	private int windSpeedMph;

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getTempF() {
		return tempF;
	}

	public void setTempF(int tempF) {
		this.tempF = tempF;
	}

	public int getTempC() {
		return tempC;
	}

	public void setTempC(int tempC) {
		this.tempC = tempC;
	}

	public int getIconCode() {
		return iconCode;
	}

	public void setIconCode(int iconCode) {
		this.iconCode = iconCode;
	}

	public int getPrecipChance() {
		return precipChance;
	}

	public void setPrecipChance(int precipChance) {
		this.precipChance = precipChance;
	}

	public int getWindSpeedMph() {
		return windSpeedMph;
	}

	public void setWindSpeedMph(int windSpeedMph) {
		this.windSpeedMph = windSpeedMph;
	}
}
