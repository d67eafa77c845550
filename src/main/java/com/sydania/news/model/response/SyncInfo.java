/*
 * Holds one day of a weather report: highs and lows in both units, icon code, wind speed,
 * precipitation chance, sun and moon times and the moon phase text. Setters fill it and getters
 * read it back. Ints whose setters never run stay 0, and Dates and Strings stay null, so a missing
 * number looks the same as 0 to a reader.
 */
package com.sydania.news.model.response;

import java.util.Date;

/**
 * A Day element of a weather report: dayOfWeek DayOfWk, highTempF HiTempF, highTempC HiTempC,
 * lowTempF LoTempF, lowTempC LoTempC, iconCode IconCode, windSpeedMph WndSpdMph, sunrise Sunrise,
 * sunset Sunset, moonrise Moonrise, moonset Moonset, moonPhase MoonPhaseText, precipChance
 * PrecipChance.
 */
public class SyncInfo {

	private String dayOfWeek;
	/**
	 * The Fahrenheit and Celsius highs and lows are separate fields, each set on its own. Nothing
	 * here converts one into the other, so they agree only if the values passed in agree.
	 */
	private int highTempF;
	private int highTempC;
	private int lowTempF;
	private int lowTempC;
	private int iconCode;
	private int windSpeedMph;
	/**
	 * The four sun and moon times are kept by reference, not copied, so any later change to a Date
	 * passed in shows through its getter.
	 */
	private Date sunrise;
	private Date sunset;
	private Date moonrise;
	private Date moonset;
	private String moonPhase;
	private int precipChance;

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public int getHighTempF() {
		return highTempF;
	}

	public void setHighTempF(int highTempF) {
		this.highTempF = highTempF;
	}

	public int getHighTempC() {
		return highTempC;
	}

	public void setHighTempC(int highTempC) {
		this.highTempC = highTempC;
	}

	public int getLowTempF() {
		return lowTempF;
	}

	public void setLowTempF(int lowTempF) {
		this.lowTempF = lowTempF;
	}

	public int getLowTempC() {
		return lowTempC;
	}

	public void setLowTempC(int lowTempC) {
		this.lowTempC = lowTempC;
	}

	public int getIconCode() {
		return iconCode;
	}

	public void setIconCode(int iconCode) {
		this.iconCode = iconCode;
	}

	public void setWindSpeedMph(int windSpeedMph) {
		this.windSpeedMph = windSpeedMph;
	}

	public Date getSunrise() {
		return sunrise;
	}

	public void setSunrise(Date sunrise) {
		this.sunrise = sunrise;
	}

	public Date getSunset() {
		return sunset;
	}

	public void setSunset(Date sunset) {
		this.sunset = sunset;
	}

	public Date getMoonrise() {
		return moonrise;
	}

	public void setMoonrise(Date moonrise) {
		this.moonrise = moonrise;
	}

	public Date getMoonset() {
		return moonset;
	}

	public void setMoonset(Date moonset) {
		this.moonset = moonset;
	}

	public String getMoonPhase() {
		return moonPhase;
	}

	public void setMoonPhase(String moonPhase) {
		this.moonPhase = moonPhase;
	}

	public int getPrecipChance() {
		return precipChance;
	}

	public void setPrecipChance(int precipChance) {
		this.precipChance = precipChance;
	}
}
