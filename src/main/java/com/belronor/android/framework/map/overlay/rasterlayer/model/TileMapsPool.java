package com.belronor.android.framework.map.overlay.rasterlayer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The tile maps last loaded for one provider.
 */
public class TileMapsPool {
    private final List<ITileMap> tileMaps = new ArrayList<ITileMap>();

    /**
     * Whether a loader may fill this pool.
     */
    public boolean isLoadable() {
        return true;
    }

    public void reset() {
        tileMaps.clear();
    }

    public List<ITileMap> getTileMaps() {
        return tileMaps;
    }

    /**
     * A TeSerra 2.0 tile map with the given fields.
     */
    public static ITileMap createTileMap(String title, String version, long tileTime) {
        TeSerra20TileMap tileMap = new TeSerra20TileMap();
        tileMap.setTitle(title);
        tileMap.setVersion(version);
        tileMap.setTileTime(tileTime);
        return tileMap;
    }
}
