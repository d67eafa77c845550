/*
 * Lazily creates one TileMapsPool and one GeoFeaturesPool per ProviderType, keyed in EnumMaps, and
 * returns that same pool on every later call for the type. Both getters are synchronized on the
 * holder, so two callers asking for the same type at once get one shared pool rather than two.
 */
package com.belronor.android.framework.map.overlay.dataprovider;

import com.belronor.android.framework.map.overlay.geodata.model.GeoFeaturesPool;
import com.belronor.android.framework.map.overlay.rasterlayer.model.TileMapsPool;

import java.util.EnumMap;
import java.util.Map;

/**
 * One tile-map pool and one geo-feature pool per provider type.
 */
public class DataPoolsHolder {
    private final Map<ProviderType, TileMapsPool> tileMaps = new EnumMap<ProviderType, TileMapsPool>(ProviderType.class);
    private final Map<ProviderType, GeoFeaturesPool> geoFeatures = new EnumMap<ProviderType, GeoFeaturesPool>(ProviderType.class);

    public synchronized TileMapsPool getTileMapsPool(ProviderType type) {
        TileMapsPool pool = tileMaps.get(type);
        if (pool == null) {
            pool = new TileMapsPool();
            tileMaps.put(type, pool);
        }
        return pool;
    }

    public synchronized GeoFeaturesPool getGeoFeaturesPool(ProviderType type) {
        GeoFeaturesPool pool = geoFeatures.get(type);
        if (pool == null) {
            pool = new GeoFeaturesPool();
            geoFeatures.put(type, pool);
        }
        return pool;
    }
}
