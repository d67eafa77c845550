package com.app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    /**
     * Drawable ids use type byte 0x02: 2130837713 is 0x7F0200D1, entry 209. Blank finals are set in the
     * static block, so callers do not inline them.
     */
    public static final int ad_background;
    public static final int frn_ic_check_black;
    public static final int frn_ic_gps_fixed;
    public static final int frn_radar_timestamp_default;
    public static final int frn_radar_timestamp_playing;
    public static final int ic_info_black_18dp;

    static {
        ad_background = 2130837713;
        frn_ic_check_black = 2130837714;
        frn_ic_gps_fixed = 2130837715;
        frn_radar_timestamp_default = 2130837716;
        frn_radar_timestamp_playing = 2130837717;
        ic_info_black_18dp = 2130837744;
    }
}
