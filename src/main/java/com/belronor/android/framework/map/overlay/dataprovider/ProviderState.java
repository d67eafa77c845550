/*
 * Per-type store of the last tile-map and geo-feature results, each swapped in whole together with
 * its load time and read through synchronized getters. Callers ask shouldLoadTileMaps or
 * shouldLoadGeoFeatures before fetching and call the matching onLoaded method afterwards, which
 * resets the clock used by the next check.
 */
package com.belronor.android.framework.map.overlay.dataprovider;

import android.os.Bundle;

import com.belronor.android.framework.map.overlay.geodata.model.IGeoFeature;
import com.belronor.android.framework.map.overlay.rasterlayer.model.ITileMap;
import com.belronor.android.framework.map.settings.Distance;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a provider knows: the display ids of its layers (from their pastId and futureId
 * parameters) and the tile maps and geo features it last loaded, by key.
 */
public class ProviderState {
    /** Bundle key: the least time in ms between two loads. */
    public static final String PARAM_PERIOD = "period";

    private final ProviderType type;
    /**
     * Starts as an empty immutable map, so readers get no entries rather than null before the
     * first load.
     */
    private Map<String, List<ITileMap>> tileMaps = Collections.emptyMap();
    private Map<String, List<IGeoFeature>> geoFeatures = Collections.emptyMap();
    /**
     * System.currentTimeMillis of the last load; 0 means never loaded, which makes the next check
     * due.
     */
    private long tileMapsLoadedAt;
    private long geoFeaturesLoadedAt;

    public ProviderState(ProviderType type) {
        this.type = type;
    }

    public String getPastId(Map<String, String> params) {
        return params == null ? null : params.get("pastId");
    }

    public String getFutureId(Map<String, String> params) {
        return params == null ? null : params.get("futureId");
    }

    /**
     * Delegates to the state's type, so the key lands in that type's set.
     */
    public void addRequestKeys(Map<ProviderType, Set<String>> keys, String key) {
        type.registerKey(keys, key);
    }

    /**
     * The newest frame time of the loaded tile maps, 0 when none is loaded.
     */
    public synchronized long getLatestTime(Distance polling) {
        long latest = 0;
        for (List<ITileMap> list : tileMaps.values()) {
            for (ITileMap tileMap : list) {
                latest = Math.max(latest, tileMap.getTileTime());
            }
        }
        return latest;
    }

    public synchronized boolean shouldLoadTileMaps(Bundle params) {
        return isDue(tileMapsLoadedAt, params);
    }

    public synchronized boolean shouldLoadGeoFeatures(Bundle params) {
        return isDue(geoFeaturesLoadedAt, params);
    }

    private static boolean isDue(long loadedAt, Bundle params) {
        // A null bundle or a missing period counts as 0, so the load is due on every check.
        // Example: loaded at 10000 ms with period 60000 and now 65000 gives 55000 < 60000, so not
        // due yet; at 70000 it is due.
        long period = params == null ? 0 : params.getLong(PARAM_PERIOD, 0);
        return loadedAt == 0 || System.currentTimeMillis() - loadedAt >= period;
    }

    public synchronized void onTileMapsLoaded(String key, Map<String, List<ITileMap>> result) {
        // Copies the map but not its lists, so later changes to the loader's map don't add or drop
        // keys here.
        tileMaps = new HashMap<String, List<ITileMap>>(result);
        tileMapsLoadedAt = System.currentTimeMillis();
    }

    public synchronized void onGeoFeaturesLoaded(String key, Map<String, List<IGeoFeature>> result) {
        geoFeatures = new HashMap<String, List<IGeoFeature>>(result);
        geoFeaturesLoadedAt = System.currentTimeMillis();
    }

    public synchronized Map<String, List<ITileMap>> getTileMaps() {
        return tileMaps;
    }

    public synchronized Map<String, List<IGeoFeature>> getGeoFeatures() {
        return geoFeatures;
    }
}
