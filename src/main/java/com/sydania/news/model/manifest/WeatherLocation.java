/*
 * Holds one weather location: its name, codes, coordinates, map altitude, and the primary and
 * current flags that WeatherConfig uses for lookup and selection. Identity rests on the name
 * alone.
 */
package com.sydania.news.model.manifest;

import com.app.resources.ResourceIds;
import com.sydania.news.App;
import com.google.android.gms.maps.model.LatLng;

public class WeatherLocation {

	private String name;
	private String weatherCode;
	private String zipCode;
	private LatLng coordinates;
	private boolean primary;
	private boolean current;
	private double mapAltitude = 55000;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public void setCoordinates(LatLng coordinates) {
		this.coordinates = coordinates;
	}

	public LatLng getCoordinates() {
		return this.coordinates;
	}

	public void setMapAltitude(double mapAltitude) {
		this.mapAltitude = mapAltitude;
	}

	public double getMapAltitude() {
		return mapAltitude;
	}

	public boolean isCurrentLocation() {
		// A location counts as the device-position entry when its name equals the localized string
		// frn_my_location, so any entry given that exact name is treated this way.
		return name.equals(App.getAppContext().getString(ResourceIds.frn_my_location));
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Two locations with the same name are equal regardless of coordinates or flags, which
		// matches hashCode; a null name throws here and in hashCode.
		return o != null && o instanceof WeatherLocation && ((WeatherLocation) o).name.equals(name);
	}
}
