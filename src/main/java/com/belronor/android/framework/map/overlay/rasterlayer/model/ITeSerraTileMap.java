package com.belronor.android.framework.map.overlay.rasterlayer.model;

/**
 * A tile map of the TeSerra tile service, which has a version.
 */
public interface ITeSerraTileMap extends ITileMap {
    String getVersion();
}
