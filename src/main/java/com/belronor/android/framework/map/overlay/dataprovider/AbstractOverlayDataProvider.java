package com.belronor.android.framework.map.overlay.dataprovider;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.belronor.android.framework.exception.NetworkException;
import com.belronor.android.framework.exception.ParserException;
import com.belronor.android.framework.map.overlay.geodata.model.IGeoFeature;
import com.belronor.android.framework.map.overlay.rasterlayer.model.ITileMap;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.layers.SettingsManager;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Map;

/**
 * A data provider: loads the tile-map lists and geo features of its type and builds tile and
 * feature URLs. A parcel carries only its type.
 */
public abstract class AbstractOverlayDataProvider implements ITilesDataProvider, Parcelable {
    protected final String LOG_TAG = getClass().getSimpleName();
    protected final ProviderType providerType;
    protected final ProviderRequirements requirements;
    /** Key of this provider's results in its state. */
    protected final String resultKey;
    /** Bundle keys of the extra request parameters for tile maps and geo features. */
    protected final String tileMapsParamsKey;
    protected final String geoFeaturesParamsKey;
    private final ProviderState state;

    protected AbstractOverlayDataProvider(ProviderType providerType, ProviderRequirements requirements) {
        this.providerType = providerType;
        this.requirements = requirements;
        this.resultKey = providerType.name();
        this.tileMapsParamsKey = providerType.name() + ".tileMaps";
        this.geoFeaturesParamsKey = providerType.name() + ".geoFeatures";
        this.state = new ProviderState(providerType);
    }

    public ProviderType getType() {
        return providerType;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public ProviderState getState() {
        return state;
    }

    public abstract boolean shouldLoadTileMaps(Bundle params, Map<ProviderType, ProviderState> states);

    public abstract void loadTileMapsData(Bundle params, Map<ProviderType, ProviderState> states, DataPoolsHolder pools)
            throws NetworkException, ParserException;

    public abstract String getTileMapUrl(int x, int y, int zoom, ITileMap tileMap, ServiceLocator settings);

    /**
     * Run before the tile maps are loaded: puts the loop frame limit of the connection into the
     * tile-map request parameters.
     */
    public void preloadTileMaps(Bundle params, ServiceLocator settings) throws ParserException, NetworkException {
        Bundle tileMapsParams = new Bundle();
        tileMapsParams.putInt(TileMapsLoader.PARAM_COUNT, settings.getSettings(SettingsManager.class).getCount());
        params.putBundle(tileMapsParamsKey, tileMapsParams);
    }

    public abstract boolean shouldLoadGeoFeatures(Bundle params, Map<ProviderType, ProviderState> states);

    public abstract String getGeoFeatureUrl(IGeoFeature feature, LatLngBounds area, int zoom, ServiceLocator settings,
            Map<String, String> resources);

    public abstract void loadGeoFeaturesData(Bundle params, Map<ProviderType, ProviderState> states, DataPoolsHolder pools)
            throws NetworkException, ParserException;

    /** Hook run before the geo features are loaded; does nothing here. */
    public void preloadGeoFeatures(Bundle params, ServiceLocator settings) throws ParserException, NetworkException {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
