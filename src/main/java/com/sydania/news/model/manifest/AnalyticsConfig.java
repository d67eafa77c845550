/*
 * Holds analytics settings: a provider name and tracking id with built-in defaults, and an enabled
 * flag parsed from text.
 */
package com.sydania.news.model.manifest;

public class AnalyticsConfig {

	private String analyticsProvider = "google";
	private String trackingId = "UA-0000000-00";
	private boolean trackingEnabled;

	public void setTrackingEnabled(final String enabled) {
		// Only "true", in any letter case, enables tracking; other text disables it, and null
		// throws NullPointerException.
		this.trackingEnabled = enabled.equalsIgnoreCase("true");
	}

	public void setAnalyticsProvider(String analyticsProvider) {
		this.analyticsProvider = analyticsProvider;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

}
