package com.belronor.android.framework.map.overlay.rasterlayer.model;

import android.os.Parcelable;

/**
 * One frame of a raster layer as the tile service lists it.
 */
public interface ITileMap extends Parcelable {
    long getTileTime();

    boolean isSerra20TileMap();

    ITeSerra20TileMap asSerra20TileMap();
}
