/*
 * Adds a title accessor to the tile map contract for TeSerra20 tile maps.
 */
package com.belronor.android.framework.map.overlay.rasterlayer.model;

public interface ITeSerra20TileMap extends ITeSerraTileMap
{
    String getTitle();
}
