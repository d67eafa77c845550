/*
 * Holds one int constant per layout name, numbered consecutively in declaration order from
 * 2130903040 to 2130903203 with no gaps or repeats. Most fields get their value in the
 * declaration, so they are compile-time constants that javac copies into every class that reads
 * them. The rest are blank finals filled in by the static initializer below, which the JVM runs
 * once, on first use of the class, before other code can read those fields. Both kinds hold the
 * same sort of value. The split only decides which reads are inlined at compile time and which go
 * through this class at run time, so changing an inline value also means recompiling the code that
 * reads it.
 */
package com.app.resources;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    /**
     * Values rise by exactly one per field in declaration order, starting at 2130903040 here, so
     * abc_action_bar_up_container is 2130903041. Adding or removing a field in the middle while
     * keeping the run unbroken means shifting every later value, whether that value is set in its
     * declaration or in the static block.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * The run carries on without a jump across the change of name prefix:
     * abc_select_dialog_material is 2130903064 and this field is 2130903065.
     */
    public static final int activity_edit_info = 2130903065;
    public static final int activity_fullscreen = 2130903066;
    public static final int activity_preview = 2130903067;
    public static final int activity_preview_logs = 2130903068;
    public static final int activity_preview_vars = 2130903069;
    public static final int buoy_geocallout_list_item = 2130903070;
    public static final int com_facebook_activity_layout = 2130903071;
    public static final int com_facebook_login_fragment = 2130903072;
    public static final int com_facebook_tooltip_bubble = 2130903073;
    public static final int design_layout_snackbar = 2130903074;
    public static final int design_layout_snackbar_include = 2130903075;
    public static final int design_layout_tab_icon = 2130903076;
    public static final int design_layout_tab_text = 2130903077;
    public static final int design_menu_item_action_area = 2130903078;
    public static final int design_navigation_item = 2130903079;
    public static final int design_navigation_item_header = 2130903080;
    public static final int design_navigation_item_separator = 2130903081;
    public static final int design_navigation_item_subheader = 2130903082;
    public static final int design_navigation_menu = 2130903083;
    public static final int design_navigation_menu_item = 2130903084;
    /**
     * From here to frn_widget_slideshow_item, fields without an initializer are blank finals.
     * Java's definite-assignment rule requires the static block to assign each one exactly once,
     * and leaving one out or assigning it twice fails compilation. Because they are not constant
     * expressions, they cannot serve as switch case labels, and any code that reads them fetches
     * the value from this class at run time.
     */
    public static final int fragment_link;
    public static final int fragment_web;
    public static final int frn_activity_captioned_video;
    public static final int frn_activity_frankly_news;
    public static final int frn_activity_image_slide_show;
    public static final int frn_activity_inbox;
    public static final int frn_activity_launcher;
    /**
     * Initialized inline in the middle of the blank finals, so it is a compile-time constant. Its
     * value 2130903092 sits between frn_activity_launcher (2130903091) and frn_activity_link
     * (2130903093), both of which are assigned in the static block.
     */
    public static final int frn_activity_legacy_section = 2130903092;
    public static final int frn_activity_link;
    public static final int frn_activity_radar_map;
    public static final int frn_activity_search_article;
    public static final int frn_activity_single_section;
    public static final int frn_activity_story;
    public static final int frn_activity_traffic_map;
    public static final int frn_activity_weather;
    public static final int frn_activity_weather_setting;
    public static final int frn_activity_web;
    public static final int frn_caption_button;
    public static final int frn_captioned_video_player;
    public static final int frn_detailed_story_html_content;
    public static final int frn_detailed_story_slideshow;
    public static final int frn_detailed_story_title_with_date;
    public static final int frn_detailed_story_widget_slideshow;
    /**
     * Another inline constant inside the static-block range: 2130903108 fills the gap between
     * frn_detailed_story_widget_slideshow (2130903107) and frn_fragment_detailed_story
     * (2130903109).
     */
    public static final int frn_fragment_article_recomendation = 2130903108;
    public static final int frn_fragment_detailed_story;
    public static final int frn_fragment_map;
    public static final int frn_fragment_story_list;
    public static final int frn_fragment_weather;
    public static final int frn_fullscreen_button;
    /**
     * Inline at 2130903114, between frn_fullscreen_button at 2130903113 and frn_inbox_item_divider
     * at 2130903115.
     */
    public static final int frn_hero_video_player = 2130903114;
    public static final int frn_inbox_item_divider;
    public static final int frn_inbox_item_story;
    public static final int frn_inbox_item_timestamp;
    public static final int frn_list_item_article_recommendation;
    public static final int frn_list_item_category_bar;
    public static final int frn_list_item_location;
    public static final int frn_list_item_story_hero;
    public static final int frn_list_item_story_standard;
    public static final int frn_list_item_traffic_map_setting;
    /**
     * This field and the next are inline constants, 2130903124 and 2130903125, so the static block
     * jumps from 2130903123 straight to 2130903126.
     */
    public static final int frn_menu_item_counter = 2130903124;
    public static final int frn_pref_powered_by_frankly = 2130903125;
    public static final int frn_recommendation_footer;
    public static final int frn_recommendation_header;
    /**
     * 2130903128 and 2130903129 are both inline, so frn_view_banner_ad, next in declaration order,
     * gets 2130903130 from the static block.
     */
    public static final int frn_slideshow_item_zoomable = 2130903128;
    public static final int frn_time_preference = 2130903129;
    public static final int frn_view_banner_ad;
    /**
     * Inline 2130903131, between the static-block values 2130903130 and 2130903132.
     */
    public static final int frn_view_general_toolbar = 2130903131;
    public static final int frn_view_map_settings;
    public static final int frn_view_slideshow;
    public static final int frn_view_weather_condition_block;
    public static final int frn_view_weather_detail_item;
    public static final int frn_view_weather_hourly_forecast_block;
    public static final int frn_view_weather_hourly_forecast_list_item;
    public static final int frn_view_weather_radar_block;
    public static final int frn_view_weather_severe_weather_alert_block;
    public static final int frn_view_weather_sun_moon_block;
    public static final int frn_view_weather_todays_forecast_block;
    public static final int frn_view_weather_video_block;
    public static final int frn_view_weather_x_day_forecast_block;
    public static final int frn_view_weather_x_day_forecast_list_item;
    /**
     * Last blank final, set to 2130903145 at the end of the static block. Every field after this
     * one is initialized inline again.
     */
    public static final int frn_widget_slideshow_item;
    /**
     * Inline values resume at 2130903146, one above the last static-block value.
     */
    public static final int geo_callout_buoy_content_layout = 2130903146;
    public static final int geo_callout_coastal_content_layout = 2130903147;
    public static final int geo_callout_coastal_list_item = 2130903148;
    public static final int geo_callout_earthquake_content_layout = 2130903149;
    public static final int geo_callout_earthquake_legend = 2130903150;
    public static final int geo_callout_hurricane_content_layout = 2130903151;
    public static final int geo_callout_hurricane_legend = 2130903152;
    public static final int geo_callout_list_item = 2130903153;
    public static final int geo_callout_strormcell_content_layout = 2130903154;
    public static final int geo_callout_strormcell_legend = 2130903155;
    public static final int geo_callout_tide_content_layout = 2130903156;
    public static final int geo_callout_traffic_incident_content_layout = 2130903157;
    public static final int geo_callout_watchwarning_content_layout = 2130903158;
    public static final int geo_callout_ww_list_item = 2130903159;
    public static final int map_geo_callout_view = 2130903160;
    public static final int messenger_button_send_blue_large = 2130903161;
    public static final int messenger_button_send_blue_round = 2130903162;
    public static final int messenger_button_send_blue_small = 2130903163;
    public static final int messenger_button_send_white_large = 2130903164;
    public static final int messenger_button_send_white_round = 2130903165;
    public static final int messenger_button_send_white_small = 2130903166;
    public static final int notification_media_action = 2130903167;
    public static final int notification_media_cancel_action = 2130903168;
    public static final int notification_template_big_media = 2130903169;
    public static final int notification_template_big_media_narrow = 2130903170;
    public static final int notification_template_lines = 2130903171;
    public static final int notification_template_media = 2130903172;
    public static final int notification_template_part_chronometer = 2130903173;
    public static final int notification_template_part_time = 2130903174;
    public static final int place_autocomplete_fragment = 2130903175;
    public static final int place_autocomplete_item_powered_by_google = 2130903176;
    public static final int place_autocomplete_item_prediction = 2130903177;
    public static final int place_autocomplete_progress = 2130903178;
    public static final int rectangle_adview_inline = 2130903179;
    public static final int row_log = 2130903180;
    public static final int row_var = 2130903181;
    public static final int select_dialog_item_material = 2130903182;
    public static final int select_dialog_multichoice_material = 2130903183;
    public static final int select_dialog_singlechoice_material = 2130903184;
    public static final int splash_ad_activity = 2130903185;
    public static final int splash_image_layout = 2130903186;
    public static final int support_simple_spinner_dropdown_item = 2130903187;
    public static final int tide_geocallout_item_row = 2130903188;
    public static final int tide_geocallout_list_item = 2130903189;
    public static final int ua_activity_landing_page = 2130903190;
    public static final int ua_fragment_iam = 2130903191;
    public static final int ua_fragment_iam_card = 2130903192;
    public static final int ua_fragment_mc = 2130903193;
    public static final int ua_fragment_message = 2130903194;
    public static final int ua_fragment_message_list = 2130903195;
    public static final int ua_fragment_no_message_selected = 2130903196;
    public static final int ua_iam_button = 2130903197;
    public static final int ua_iam_content = 2130903198;
    public static final int ua_item_mc = 2130903199;
    public static final int ua_item_mc_content = 2130903200;
    public static final int ua_item_mc_icon_content = 2130903201;
    public static final int wsi_map_progress_indicator = 2130903202;
    /**
     * Highest layout value. 2130903203 is 163 above the first field's 2130903040, which matches
     * 164 fields in one unbroken run.
     */
    public static final int zoom_controls = 2130903203;

    static {
        // Assigns the blank finals in the same order they are declared. Each value is one above
        // the previous field's, skipping any value already held by an inline field. Every
        // assignment is a plain constant with no calls, so initializing the class runs no other
        // code.
        fragment_link = 2130903085;
        fragment_web = 2130903086;
        frn_activity_captioned_video = 2130903087;
        frn_activity_frankly_news = 2130903088;
        frn_activity_image_slide_show = 2130903089;
        frn_activity_inbox = 2130903090;
        frn_activity_launcher = 2130903091;
        // 2130903092 is skipped here because frn_activity_legacy_section holds it inline.
        frn_activity_link = 2130903093;
        frn_activity_radar_map = 2130903094;
        frn_activity_search_article = 2130903095;
        frn_activity_single_section = 2130903096;
        frn_activity_story = 2130903097;
        frn_activity_traffic_map = 2130903098;
        frn_activity_weather = 2130903099;
        frn_activity_weather_setting = 2130903100;
        frn_activity_web = 2130903101;
        frn_caption_button = 2130903102;
        frn_captioned_video_player = 2130903103;
        frn_detailed_story_html_content = 2130903104;
        frn_detailed_story_slideshow = 2130903105;
        frn_detailed_story_title_with_date = 2130903106;
        frn_detailed_story_widget_slideshow = 2130903107;
        // Skips 2130903108, which frn_fragment_article_recomendation holds inline.
        frn_fragment_detailed_story = 2130903109;
        frn_fragment_map = 2130903110;
        frn_fragment_story_list = 2130903111;
        frn_fragment_weather = 2130903112;
        frn_fullscreen_button = 2130903113;
        // Skips 2130903114, held inline by frn_hero_video_player.
        frn_inbox_item_divider = 2130903115;
        frn_inbox_item_story = 2130903116;
        frn_inbox_item_timestamp = 2130903117;
        frn_list_item_article_recommendation = 2130903118;
        frn_list_item_category_bar = 2130903119;
        frn_list_item_location = 2130903120;
        frn_list_item_story_hero = 2130903121;
        frn_list_item_story_standard = 2130903122;
        frn_list_item_traffic_map_setting = 2130903123;
        // Skips 2130903124 and 2130903125, held inline by frn_menu_item_counter and
        // frn_pref_powered_by_frankly.
        frn_recommendation_footer = 2130903126;
        frn_recommendation_header = 2130903127;
        // Skips 2130903128 and 2130903129, held inline by frn_slideshow_item_zoomable and
        // frn_time_preference.
        frn_view_banner_ad = 2130903130;
        // Skips 2130903131, which is frn_view_general_toolbar's inline value.
        frn_view_map_settings = 2130903132;
        frn_view_slideshow = 2130903133;
        frn_view_weather_condition_block = 2130903134;
        frn_view_weather_detail_item = 2130903135;
        frn_view_weather_hourly_forecast_block = 2130903136;
        frn_view_weather_hourly_forecast_list_item = 2130903137;
        frn_view_weather_radar_block = 2130903138;
        frn_view_weather_severe_weather_alert_block = 2130903139;
        frn_view_weather_sun_moon_block = 2130903140;
        frn_view_weather_todays_forecast_block = 2130903141;
        frn_view_weather_video_block = 2130903142;
        frn_view_weather_x_day_forecast_block = 2130903143;
        frn_view_weather_x_day_forecast_list_item = 2130903144;
        // Last assignment, 2130903145. Once this block completes, every layout field holds a
        // distinct value.
        frn_widget_slideshow_item = 2130903145;
    }
}
