package com.belronor.android.framework;

/**
 * The view ids that the map framework looks up, from the app's view id table.
 */
public final class ViewIds {
    public static final int gc_type_specific_content = com.app.resources.ViewIds.gc_type_specific_content;
    public static final int geo_callout_close_btn = com.app.resources.ViewIds.geo_callout_close_btn;
    public static final int geo_callout_content = com.app.resources.ViewIds.geo_callout_content;
    public static final int geo_callout_title = com.app.resources.ViewIds.geo_callout_title;
    public static final int progress_indicator = com.app.resources.ViewIds.progress_indicator;

    private ViewIds() {
    }
}
