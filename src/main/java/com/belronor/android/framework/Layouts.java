package com.belronor.android.framework;

import com.app.resources.LayoutIds;

/**
 * The layout ids that the map framework inflates, from the app's layout table.
 */
public final class Layouts {
    public static final int map_geo_callout_view = LayoutIds.map_geo_callout_view;

    private Layouts() {
    }
}
