/*
 * Gathers three sweeping radar grid drawable ids from this package's R class into a holder that
 * cannot be instantiated.
 */
package com.belronor.android.framework;

/**
 * The drawables of the sweeping radar grids.
 */
public final class GridResourceIds {
    public static final int sweep_none_grid = R.drawable.sweep_none_grid;
    public static final int sweeping_radar_grid_rings = R.drawable.sweeping_radar_grid_rings;
    public static final int sweeping_radar_grid_diagonal = R.drawable.sweeping_radar_grid_diagonal;

    private GridResourceIds() {
    }
}
