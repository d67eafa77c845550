package com.belronor.android.framework.map.overlay.dataprovider;

import com.belronor.android.framework.map.overlay.rasterlayer.model.ITileMap;

import java.util.List;
import java.util.Map;

/**
 * Picks the past or future tile maps, by layer id, out of the providers' states.
 */
public interface TileMapProvider {
    Map<String, List<ITileMap>> getPastTileMaps(Map<ProviderType, ProviderState> states);

    Map<String, List<ITileMap>> getFutureTileMaps(Map<ProviderType, ProviderState> states);
}
