/*
 * Holds app theme values: primary and accent colors as packed ARGB integers, and heading and body
 * font names as strings, each with a default used until set.
 */
package com.sydania.news.model.manifest;

import android.graphics.Color;

public class ThemeStyle {

	/**
	 * Color.parseColor runs once per instance; the boxed Integer lets a setter store null, which
	 * the getter then returns.
	 */
	private Integer primaryColor = Color.parseColor("#2C3b5E");
	private Integer accentColor = Color.parseColor("#FFFFFF");
	private String headingFont = "merriweather_bold";
	private String bodyFont = "averta_regular";

	public Integer getPrimaryColor() {
		return primaryColor;
	}

	public void setPrimaryColor(Integer primaryColor) {
		this.primaryColor = primaryColor;
	}

	public Integer getAccentColor() {
		return accentColor;
	}

	public void setAccentColor(Integer accentColor) {
		this.accentColor = accentColor;
	}

	public String getHeadingFont() {
		return headingFont;
	}

	public void setHeadingFont(String headingFont) {
		this.headingFont = headingFont;
	}

	public String getBodyFont() {
		return bodyFont;
	}

	public void setBodyFont(String bodyFont) {
		this.bodyFont = bodyFont;
	}
}
