package com.app.resources;

/**
 * Color resource ids.
 */
public final class ColorIds {
    /**
     * Color ids use type byte 0x0a: 2131361792 is 0x7F0A0000, entry 0. Blank finals are set in the
     * static block, so callers do not inline them.
     */
    public static final int all_black;
    public static final int frn_charcoal;
    public static final int frn_color_primary;
    public static final int frn_gray_43;
    public static final int frn_gray_53;
    public static final int frn_inbox_category_text_default_color;
    public static final int frn_my_location_button;
    public static final int frn_my_location_button_centered;
    public static final int frn_tamarillo;
    public static final int frn_traffic_map_setting_header;
    public static final int frn_traffic_map_setting_item;

    static {
        all_black = 2131361792;
        frn_charcoal = 2131361793;
        frn_color_primary = 2131361794;
        frn_gray_43 = 2131361795;
        frn_gray_53 = 2131361796;
        frn_inbox_category_text_default_color = 2131361797;
        frn_my_location_button = 2131361798;
        frn_my_location_button_centered = 2131361799;
        frn_tamarillo = 2131361800;
        frn_traffic_map_setting_header = 2131361801;
        frn_traffic_map_setting_item = 2131361802;
    }
}
