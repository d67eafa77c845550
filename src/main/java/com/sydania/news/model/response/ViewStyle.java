/*
 * Holds the current observation of a weather report as one flat value object: setters fill the
 * fields and getters read them. Temperature-style readings come as separate Fahrenheit and Celsius
 * ints with no conversion here, so each pair agrees only as far as the supplied values do. Unset
 * ints and floats stay 0 and unset strings stay null, which makes a missing reading look like a
 * real zero.
 */
package com.sydania.news.model.response;

/**
 * The CurrentObservation element of a weather report. The fields hold, in order: tempF TempF,
 * tempC TempC, dewPointF DewPtF, dewPointC DewPtC, relativeHumidity RelHumidity, windSpeedMph
 * WndSpdMph, windDirectionDegrees WndDirDegr, windDirectionCardinal WndDirCardinal, windGustMph
 * WndGustMph, pressure Pressure, sky Sky, iconCode IconCode, visibility Visibility, heatIndexF
 * HeatIdxF, heatIndexC HeatIdxC, windChillF WndChillF, windChillC WndChillC, feelsLikeF FeelsLikeF,
 * feelsLikeC FeelsLikeC, precip3h ThreeHrPrecip, precip6h SixHrPrecip, precip24h
 * TwentyFourHrPrecip.
 */
public class ViewStyle {

	private int tempF;
	private int tempC;
	private int dewPointF;
	private int dewPointC;
	/**
	 * Whole numbers only, because the setter takes an int.
	 */
	private int relativeHumidity;
	private int windSpeedMph;
	/**
	 * The direction in degrees sits beside the cardinal text in windDirectionCardinal. The two are
	 * set separately, and nothing here keeps them consistent.
	 */
	private int windDirectionDegrees;
	private String windDirectionCardinal;
	private int windGustMph;
	/**
	 * Pressure, visibility and the three precipitation totals are floats and keep fractions, while
	 * the temperatures, speeds and codes are ints.
	 */
	private float pressure;
	/**
	 * The sky text is stored independently of iconCode; setting one does not change the other.
	 */
	private String sky;
	private int iconCode;
	private float visibility;
	/**
	 * Heat index, wind chill and feels-like each stay 0 when their setters are never called, so a
	 * missing value cannot be told apart from a true 0 reading.
	 */
	private int heatIndexF;
	private int heatIndexC;
	private int windChillF;
	private int windChillC;
	private int feelsLikeF;
	private int feelsLikeC;
	/**
	 * Each precipitation window is stored on its own, so the 24-hour total is never derived from
	 * the shorter windows.
	 */
	private float precip3h;
	private float precip6h;
	private float precip24h;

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

	public int getDewPointF() {
		return dewPointF;
	}

	public void setDewPointF(int dewPointF) {
		this.dewPointF = dewPointF;
	}

	public int getDewPointC() {
		return dewPointC;
	}

	public void setDewPointC(int dewPointC) {
		this.dewPointC = dewPointC;
	}

	public int getRelativeHumidity() {
		return relativeHumidity;
	}

	public void setRelativeHumidity(int relativeHumidity) {
		this.relativeHumidity = relativeHumidity;
	}

	public int getWindSpeedMph() {
		return windSpeedMph;
	}

	public void setWindSpeedMph(int windSpeedMph) {
		this.windSpeedMph = windSpeedMph;
	}

	public int getWindDirectionDegrees() {
		return windDirectionDegrees;
	}

	public void setWindDirectionDegrees(int windDirectionDegrees) {
		this.windDirectionDegrees = windDirectionDegrees;
	}

	public void setWindDirectionCardinal(String windDirectionCardinal) {
		this.windDirectionCardinal = windDirectionCardinal;
	}

	public int getWindGustMph() {
		return windGustMph;
	}

	public void setWindGustMph(int windGustMph) {
		this.windGustMph = windGustMph;
	}

	public float getPressure() {
		return pressure;
	}

	public void setPressure(float pressure) {
		this.pressure = pressure;
	}

	public String getSky() {
		return sky;
	}

	public void setSky(String sky) {
		this.sky = sky;
	}

	public int getIconCode() {
		return iconCode;
	}

	public void setIconCode(int iconCode) {
		this.iconCode = iconCode;
	}

	public float getVisibility() {
		return visibility;
	}

	public void setVisibility(float visibility) {
		this.visibility = visibility;
	}

	public int getHeatIndexF() {
		return heatIndexF;
	}

	public void setHeatIndexF(int heatIndexF) {
		this.heatIndexF = heatIndexF;
	}

	public int getHeatIndexC() {
		return heatIndexC;
	}

	public void setHeatIndexC(int heatIndexC) {
		this.heatIndexC = heatIndexC;
	}

	public int getWindChillF() {
		return windChillF;
	}

	public void setWindChillF(int windChillF) {
		this.windChillF = windChillF;
	}

	public int getWindChillC() {
		return windChillC;
	}

	public void setWindChillC(int windChillC) {
		this.windChillC = windChillC;
	}

	public int getFeelsLikeF() {
		return feelsLikeF;
	}

	public void setFeelsLikeF(int feelsLikeF) {
		this.feelsLikeF = feelsLikeF;
	}

	public int getFeelsLikeC() {
		return feelsLikeC;
	}

	public void setFeelsLikeC(int feelsLikeC) {
		this.feelsLikeC = feelsLikeC;
	}

	public float getPrecip3h() {
		return precip3h;
	}

	public void setPrecip3h(float precip3h) {
		this.precip3h = precip3h;
	}

	public float getPrecip6h() {
		return precip6h;
	}

	public void setPrecip6h(float precip6h) {
		this.precip6h = precip6h;
	}

	public float getPrecip24h() {
		return precip24h;
	}

	public void setPrecip24h(float precip24h) {
		this.precip24h = precip24h;
	}
}
