/*
 * Holds the weather settings: named locations, map layers, the temperature unit, and ad and menu
 * flags. Locations carry current and primary flags. selectLocation saves the chosen name and moves
 * the current flag, and getCurrentCoordinates turns the current entry into a point, using the
 * device position for the my-location entry. Lookups scan the lists in order and return the first
 * match or null.
 */
package com.sydania.news.model.manifest;

import android.location.Location;

import com.sydania.news.experiment.Experiments;
import com.sydania.news.location.LocationHelper;
import com.sydania.news.support.SharedPrefs;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WeatherConfig {

	private List<WeatherLocation> locations = new ArrayList<>();
	private List<WeatherLayer> layers = new ArrayList<>();
	private String temperatureUnit;
	private boolean suppressAds;
	private boolean radarInNavigationMenu = false;
	private AdTarget adTarget = null;
	private boolean newWeatherUi = true;

	public List<WeatherLocation> getLocations() {
		return locations;
	}

	public WeatherLocation getPrimaryLocation() {
		for (WeatherLocation location : getLocations())
			if (location.isPrimary()) return location;
		return null;
	}

	public WeatherLocation getCurrentLocation() {
		for (WeatherLocation location : getLocations())
			if (location.isCurrent()) return location;
		return null;
	}

	public LatLng getCurrentCoordinates() {
		final WeatherLocation location = getCurrentLocation();
		// A current location must exist, because getCurrentLocation returns null when none is
		// flagged and this line dereferences the result.
		LatLng coordinates = location.getCoordinates();

		if (location.isCurrentLocation()) {
			final Location deviceLocation = LocationHelper.getInstance().getLocation();
			// Without a device fix it falls back to the primary location's coordinates, which also
			// requires a primary entry.
			if (deviceLocation != null) coordinates = new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
			else coordinates = getPrimaryLocation().getCoordinates();
		}

		return coordinates;
	}

	public List<WeatherLayer> getLayers() {
		return layers;
	}

	public void addLocation(WeatherLocation location) {
		locations.add(location);
	}

	public void addLayer(WeatherLayer weatherLayer) {
		layers.add(weatherLayer);
	}

	public boolean isSuppressAds() {
		return suppressAds;
	}

	public void setSuppressAds(boolean suppressAds) {
		this.suppressAds = suppressAds;
	}

	public boolean isRadarInNavigationMenu() {
		return radarInNavigationMenu;
	}

	public void setRadarInNavigationMenu(boolean radarInNavigationMenu) {
		this.radarInNavigationMenu = radarInNavigationMenu;
	}

	public AdTarget getAdTarget() {
		return adTarget;
	}

	public void setAdTarget(AdTarget adTarget) {
		this.adTarget = adTarget;
	}

	public boolean isNewWeatherUiEnabled() {
		return Experiments.getInstance().getBoolean("enable_new_weather_ui", newWeatherUi);
	}

	public void setTemperatureUnit(final String temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}

	public boolean isFahrenheit() {
		// Only the exact lower-case "fahrenheit" matches; the unit must be set first, because null
		// throws here.
		return temperatureUnit.equals("fahrenheit");
	}

	public void selectLocation(WeatherLocation location) {
		SharedPrefs.putString("location_selected", location.getName());
		// Equality is by name, so every location sharing the selected name becomes current and all
		// others are cleared.
		for (final WeatherLocation loc : getLocations())
			loc.setCurrent(loc.equals(location));
	}

	public WeatherLayer getRadarLayer() {
		for (final WeatherLayer layer : layers)
			if (layer.getType().equals("radar")) return layer;
		return null;
	}
}
