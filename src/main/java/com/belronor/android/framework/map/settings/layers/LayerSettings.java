package com.belronor.android.framework.map.settings.layers;

/**
 * A snapshot of the raster layer settings: the active layer, time direction, display mode and
 * radar grid.
 */
public interface LayerSettings {
    Layer getLayer();

    TimeDirection getTimeDirection();

    AnimationMode getDisplayMode();

    SweepingRadarGridType getGridType();
}
