package com.belronor.android.framework.map.settings.layers;

/**
 * Builds LayerSettings snapshots.
 */
public interface SettingsBuilder {
    SettingsBuilder setLayer(Layer layer);

    SettingsBuilder setTimeDirection(TimeDirection timeDirection);

    SettingsBuilder setDisplayMode(AnimationMode displayMode);

    SettingsBuilder setGridType(SweepingRadarGridType gridType);

    LayerSettings build();
}
