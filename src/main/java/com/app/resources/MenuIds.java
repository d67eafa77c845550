/*
 * Holds one int per menu name, 2131820544 through 2131820551 in declaration order, one apart. The
 * five blank finals are set in the static block, and the three with inline values are compile-time
 * constants.
 */
package com.app.resources;

/**
 * Menu resource ids.
 */
public final class MenuIds {
    public static final int frn_activity_frankly_news_drawer_footer;
    public static final int frn_activity_frankly_news_drawer_header;
    public static final int frn_activity_weather;
    public static final int item_actions;
    public static final int menu_preview_exps = 2131820548;
    public static final int menu_roxwebview = 2131820549;
    public static final int section_actions;
    public static final int ua_mc_action_mode = 2131820551;

    static {
        frn_activity_frankly_news_drawer_footer = 2131820544;
        frn_activity_frankly_news_drawer_header = 2131820545;
        frn_activity_weather = 2131820546;
        item_actions = 2131820547;
        section_actions = 2131820550;
    }
}
