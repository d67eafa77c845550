/*
 * Supplies tile maps and GEO features for the TESERRA_2_0 provider type. URL building, per-item
 * URLs and preloading are delegated to the service registered under ProviderRegistry.TESERRA_2_0.
 * This type's entry in the states map decides when loading is needed and records each result. Both
 * loads follow the same order: check that the pool from the holder is loadable, reset it, build
 * the URL from params and state, run the request through a loader given the pool's collection,
 * then pass the loader's result to the state under resultKey. Each preload runs the superclass
 * step before the service's own.
 */
package com.belronor.android.framework.map.overlay.dataprovider;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.maps.model.LatLngBounds;
import com.belronor.android.framework.exception.NetworkException;
import com.belronor.android.framework.exception.ParserException;
import com.belronor.android.framework.map.overlay.geodata.model.GeoFeaturesPool;
import com.belronor.android.framework.map.overlay.geodata.model.IGeoFeature;
import com.belronor.android.framework.map.overlay.rasterlayer.model.ITileMap;
import com.belronor.android.framework.map.overlay.rasterlayer.model.TileMapsPool;
import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.units.NetworkRequests;
import com.belronor.android.framework.units.RequestParams;

import java.util.Map;

class TeSerra20OverlayDataProvider extends AbstractOverlayDataProvider {

	/**
	 * Recreates the provider through ProviderType.TESERRA_2_0.createProvider() and reads nothing
	 * from the parcel, so the result is whatever the factory builds.
	 */
	public static final Parcelable.Creator<TeSerra20OverlayDataProvider> CREATOR =
			new Parcelable.Creator<TeSerra20OverlayDataProvider>() {

		@Override
		public TeSerra20OverlayDataProvider createFromParcel(Parcel source) {
			return (TeSerra20OverlayDataProvider)ProviderType.TESERRA_2_0.createProvider();
		}

		@Override
		public TeSerra20OverlayDataProvider[] newArray(int size) {
			return new TeSerra20OverlayDataProvider[size];
		}
		
	};

	TeSerra20OverlayDataProvider(ProviderType type) {
		super(type, new ProviderRequirements(type));
	}

	@Override
	public boolean shouldLoadTileMaps(Bundle params, Map<ProviderType, ProviderState> states) {
		// Both should-load checks defer entirely to this type's ProviderState, so the states map
		// must hold an entry for providerType.
		ProviderState state = states.get(this.providerType);
		return state.shouldLoadTileMaps(params);
	}
	
	@Override
	public void loadTileMapsData(Bundle params, Map<ProviderType, ProviderState> states,  DataPoolsHolder mapsHolder) 
			throws NetworkException, ParserException {
		TileMapsPool tileMapsPool = mapsHolder.getTileMapsPool(this.providerType);
		// A pool that is not loadable is rejected before it is touched, so it is never reset or
		// handed to a loader.
		if(!tileMapsPool.isLoadable()) {
			throw new IllegalArgumentException("Unexpected type of tile maps pool;  tileMapsPool = "
							+ tileMapsPool);
		}
		// Reset comes before the request, so the previous tile maps are dropped even if the
		// request then throws.
		tileMapsPool.reset();
		ProviderState state = states.get(this.providerType);
		String url = ProviderRegistry.TESERRA_2_0.getService().buildTileMapsUrl(params, state);
		if(DebugSettings.DEBUG) {
			Log.d(LOG_TAG, "loadTileMapsData :: requesting tile maps using URL ["
				+ url + "]");
		}
		// The loader is handed the pool's tile map collection and the request parameters stored in
		// params under tileMapsParamsKey.
		TileMapsLoader loader = new TileMapsLoader(tileMapsPool.getTileMaps(),
				RequestParams.extract(params, tileMapsParamsKey));
		NetworkRequests.execute(url, loader.getHandler(), false);
		// The state is told about the result only after execute returns; a NetworkException or
		// ParserException skips this step and propagates to the caller.
		state.onTileMapsLoaded(resultKey, loader.getResult());
	}

	@Override
	public String getTileMapUrl(int tileKeyX, int tileKeyY, int zoom, ITileMap tileMap,
			ServiceLocator settings) {
		// Per-tile URLs come from the service alone; this provider adds nothing to them.
		return ProviderRegistry.TESERRA_2_0.getService().getTileMapUrl(tileKeyX, tileKeyY, zoom, tileMap,
				settings);
	}

	@Override
	public void preloadTileMaps(Bundle params, ServiceLocator settings) throws ParserException,
			NetworkException {
		// The superclass preload runs first, so an exception from it stops the service preload
		// from running.
		super.preloadTileMaps(params, settings);
		ProviderRegistry.TESERRA_2_0.getService().preloadTileMaps(params, settings);
	}

	@Override
	public boolean shouldLoadGeoFeatures(Bundle params, Map<ProviderType, ProviderState> states) {
		ProviderState state = states.get(this.providerType);
		return state.shouldLoadGeoFeatures(params);
	}

	@Override
	public String getGeoFeatureUrl(IGeoFeature feature, LatLngBounds area, int zoom,
			ServiceLocator settings, Map<String, String> resources) {
		return ProviderRegistry.TESERRA_2_0.getService().getGeoFeatureUrl(feature, area, zoom, settings,
				resources);
	}

	@Override
	public void loadGeoFeaturesData(Bundle params, Map<ProviderType, ProviderState> states,  DataPoolsHolder geoFeaturesHolder)
			throws NetworkException, ParserException {
		final GeoFeaturesPool geoFeaturesPool = geoFeaturesHolder.getGeoFeaturesPool(this.providerType);
		// Same guard as for tile maps: a pool that is not loadable is never reset or filled.
		if(!geoFeaturesPool.isLoadable()) {
			throw new IllegalArgumentException("Unexpected type of GEO features pool; geoFeaturesPool = "
					+ geoFeaturesPool);
		}
		// Previous GEO features are dropped before the request, even if the request then fails.
		geoFeaturesPool.reset();
		
		ProviderState state = states.get(this.providerType);
		String url = ProviderRegistry.TESERRA_2_0.getService().buildGeoFeaturesUrl(params, state);
		if(DebugSettings.DEBUG) {
			Log.d(LOG_TAG, "loadGeoFeaturesData :: requesting GEO features using URL ["
				+ url + "]");
		}
		GeoFeaturesLoader loader = new GeoFeaturesLoader(geoFeaturesPool.getGeoFeatures(),
				RequestParams.extract(params, geoFeaturesParamsKey));
		NetworkRequests.execute(url, loader.getHandler(), false);
		// Runs only if execute returned without throwing; the result is recorded under the same
		// resultKey as tile maps.
		state.onGeoFeaturesLoaded(resultKey, loader.getResult());
	}
	
	@Override
	public void preloadGeoFeatures(Bundle params, ServiceLocator settings)
			throws ParserException, NetworkException {
		super.preloadGeoFeatures(params, settings);
		// Runs only after the superclass preload has succeeded.
		ProviderRegistry.TESERRA_2_0.getService().preloadGeoFeatures(params, settings);
	}

	@Override 
	public String toString() {
		// Prints as the provider type, not as an instance description.
		return ProviderType.TESERRA_2_0.toString();
	}

}
