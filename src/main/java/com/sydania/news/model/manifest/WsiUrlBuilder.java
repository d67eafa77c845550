/*
 * Holds weather service credentials, a station and a product name, and builds report URLs from the
 * product name and a coordinate.
 */
package com.sydania.news.model.manifest;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class WsiUrlBuilder {

	private String apiKey;
	private String apiSecret;
	private String stationId;
	private String productName;

	public String getApiKey() {
		return apiKey;
	}

	public String getApiSecret() {
		return apiSecret;
	}

	public String buildReportUrl(LatLng loc) {
		// The base comes from system property news.server.weather, else a built-in default;
		// Locale.US keeps '.' as the decimal mark and %f prints six decimals, so latitude 40.5
		// renders as 40.500000.
		return String.format(Locale.US, "%s/2004-01/%s/weather/Report/%f/%f", System.getProperty("news.server.weather", "http://data-services.belronor.com"), productName, loc.latitude, loc.longitude);
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setApiSecret(String apiSecret) {
		this.apiSecret = apiSecret;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

}
