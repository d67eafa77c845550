/*
 * Maps dimension names to int ids held as public static final fields. The class has no methods and
 * no state that changes after class initialization. Most fields take their value from an
 * initializer, so they are compile-time constants that the Java compiler copies into any class
 * that reads them. The rest are blank finals that the static initializer at the bottom assigns, so
 * reads of those go to this class at run time and first trigger its initialization. Callers only
 * read the fields by name; nothing here computes or checks a value.
 */
package com.app.resources;

/**
 * Dimension resource ids.
 */
public final class Dimen {
    /**
     * A final int with a constant initializer is a constant variable, so javac writes the literal
     * into each caller instead of a field read. A changed value here therefore has no effect on
     * already compiled callers until they are rebuilt. Reading such a field never triggers
     * initialization of this class. The same property lets these fields serve as switch case
     * labels and annotation element values.
     */
    public static final int abc_action_bar_content_inset_material = 2131427341;
    /**
     * Fields are listed in alphabetical order of name, not in order of value. This one holds
     * 2131427329, while the field above holds 2131427341, twelve higher. Code that walks the
     * fields should not assume that neighbouring declarations have neighbouring ids.
     */
    public static final int abc_action_bar_default_height_material = 2131427329;
    public static final int abc_action_bar_default_padding_end_material = 2131427342;
    public static final int abc_action_bar_default_padding_start_material = 2131427343;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131427358;
    public static final int abc_action_bar_overflow_padding_end_material = 2131427359;
    public static final int abc_action_bar_overflow_padding_start_material = 2131427360;
    public static final int abc_action_bar_progress_bar_size = 2131427330;
    public static final int abc_action_bar_stacked_max_height = 2131427361;
    public static final int abc_action_bar_stacked_tab_max_width = 2131427362;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131427363;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131427364;
    public static final int abc_action_button_min_height_material = 2131427365;
    public static final int abc_action_button_min_width_material = 2131427366;
    public static final int abc_action_button_min_width_overflow_material = 2131427367;
    /**
     * This value, 2131427328, is the lowest in the class, even though the field sits well down the
     * alphabetical list. A table sorted on value would start with this field rather than the first
     * declared one.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131427328;
    public static final int abc_button_inset_horizontal_material = 2131427368;
    public static final int abc_button_inset_vertical_material = 2131427369;
    public static final int abc_button_padding_horizontal_material = 2131427370;
    public static final int abc_button_padding_vertical_material = 2131427371;
    public static final int abc_config_prefDialogWidth = 2131427333;
    public static final int abc_control_corner_material = 2131427372;
    public static final int abc_control_inset_material = 2131427373;
    public static final int abc_control_padding_material = 2131427374;
    public static final int abc_dialog_fixed_height_major = 2131427334;
    public static final int abc_dialog_fixed_height_minor = 2131427335;
    public static final int abc_dialog_fixed_width_major = 2131427336;
    public static final int abc_dialog_fixed_width_minor = 2131427337;
    public static final int abc_dialog_list_padding_vertical_material = 2131427375;
    public static final int abc_dialog_min_width_major = 2131427338;
    public static final int abc_dialog_min_width_minor = 2131427339;
    public static final int abc_dialog_padding_material = 2131427376;
    public static final int abc_dialog_padding_top_material = 2131427377;
    public static final int abc_disabled_alpha_material_dark = 2131427378;
    public static final int abc_disabled_alpha_material_light = 2131427379;
    public static final int abc_dropdownitem_icon_width = 2131427380;
    public static final int abc_dropdownitem_text_padding_left = 2131427381;
    public static final int abc_dropdownitem_text_padding_right = 2131427382;
    public static final int abc_edit_text_inset_bottom_material = 2131427383;
    public static final int abc_edit_text_inset_horizontal_material = 2131427384;
    public static final int abc_edit_text_inset_top_material = 2131427385;
    public static final int abc_floating_window_z = 2131427386;
    public static final int abc_list_item_padding_horizontal_material = 2131427387;
    public static final int abc_panel_menu_list_width = 2131427388;
    public static final int abc_search_view_preferred_width = 2131427389;
    public static final int abc_search_view_text_min_width = 2131427340;
    public static final int abc_seekbar_track_background_height_material = 2131427390;
    public static final int abc_seekbar_track_progress_height_material = 2131427391;
    public static final int abc_select_dialog_padding_start_material = 2131427392;
    public static final int abc_switch_padding = 2131427354;
    public static final int abc_text_size_body_1_material = 2131427393;
    public static final int abc_text_size_body_2_material = 2131427394;
    public static final int abc_text_size_button_material = 2131427395;
    public static final int abc_text_size_caption_material = 2131427396;
    public static final int abc_text_size_display_1_material = 2131427397;
    public static final int abc_text_size_display_2_material = 2131427398;
    public static final int abc_text_size_display_3_material = 2131427399;
    public static final int abc_text_size_display_4_material = 2131427400;
    public static final int abc_text_size_headline_material = 2131427401;
    public static final int abc_text_size_large_material = 2131427402;
    public static final int abc_text_size_medium_material = 2131427403;
    public static final int abc_text_size_menu_material = 2131427404;
    public static final int abc_text_size_small_material = 2131427405;
    public static final int abc_text_size_subhead_material = 2131427406;
    public static final int abc_text_size_subtitle_material_toolbar = 2131427331;
    public static final int abc_text_size_title_material = 2131427407;
    public static final int abc_text_size_title_material_toolbar = 2131427332;
    public static final int activity_horizontal_margin = 2131427357;
    public static final int activity_vertical_margin = 2131427408;
    /**
     * Fields sharing a prefix sit together only because their names sort together. Here, though,
     * the values also run upward in step with the names, from 2131427409 to 2131427427, unlike the
     * group above, where values jump back and forth.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 2131427409;
    public static final int com_facebook_likeboxcountview_border_width = 2131427410;
    public static final int com_facebook_likeboxcountview_caret_height = 2131427411;
    public static final int com_facebook_likeboxcountview_caret_width = 2131427412;
    public static final int com_facebook_likeboxcountview_text_padding = 2131427413;
    public static final int com_facebook_likeboxcountview_text_size = 2131427414;
    public static final int com_facebook_likeview_edge_padding = 2131427415;
    public static final int com_facebook_likeview_internal_padding = 2131427416;
    public static final int com_facebook_likeview_text_size = 2131427417;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131427418;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131427419;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131427420;
    public static final int com_facebook_share_button_compound_drawable_padding = 2131427421;
    public static final int com_facebook_share_button_padding_bottom = 2131427422;
    public static final int com_facebook_share_button_padding_left = 2131427423;
    public static final int com_facebook_share_button_padding_right = 2131427424;
    public static final int com_facebook_share_button_padding_top = 2131427425;
    public static final int com_facebook_share_button_text_size = 2131427426;
    public static final int com_facebook_tooltip_horizontal_padding = 2131427427;
    public static final int design_appbar_elevation = 2131427428;
    public static final int design_fab_border_width = 2131427429;
    public static final int design_fab_content_size = 2131427430;
    public static final int design_fab_elevation = 2131427431;
    public static final int design_fab_size_mini = 2131427432;
    public static final int design_fab_size_normal = 2131427433;
    public static final int design_fab_translation_z_pressed = 2131427434;
    public static final int design_navigation_elevation = 2131427435;
    public static final int design_navigation_icon_padding = 2131427436;
    public static final int design_navigation_icon_size = 2131427437;
    public static final int design_navigation_max_width = 2131427438;
    public static final int design_navigation_padding_bottom = 2131427439;
    public static final int design_navigation_padding_top_default = 2131427355;
    public static final int design_navigation_separator_vertical_padding = 2131427440;
    public static final int design_snackbar_action_inline_max_width = 2131427344;
    public static final int design_snackbar_background_corner_radius = 2131427345;
    public static final int design_snackbar_elevation = 2131427441;
    public static final int design_snackbar_extra_spacing_horizontal = 2131427346;
    public static final int design_snackbar_max_width = 2131427347;
    public static final int design_snackbar_min_width = 2131427348;
    public static final int design_snackbar_padding_horizontal = 2131427442;
    public static final int design_snackbar_padding_vertical = 2131427443;
    public static final int design_snackbar_padding_vertical_2lines = 2131427349;
    public static final int design_snackbar_text_size = 2131427444;
    public static final int design_tab_max_width = 2131427445;
    public static final int design_tab_scrollable_min_width = 2131427350;
    public static final int design_tab_text_size = 2131427446;
    public static final int design_tab_text_size_2line = 2131427447;
    public static final int disabled_alpha_material_dark = 2131427448;
    public static final int disabled_alpha_material_light = 2131427449;
    /**
     * From here the frn_ fields mix the two styles of declaration. The twelve blank finals among
     * them are the only fields in the class that the static initializer assigns.
     */
    public static final int frn_activity_horizontal_margin = 2131427450;
    public static final int frn_activity_vertical_margin = 2131427451;
    /**
     * Unlike the fields above, this one has no initializer, which makes it a blank final. Java
     * requires the static initializer to assign it exactly once; dropping or duplicating that
     * assignment is a compile error. Because it is not a constant variable, its value is read from
     * this class at run time, and the first such read runs class initialization.
     */
    public static final int frn_category_divider_width;
    /**
     * A blank final is not a constant expression, so this field and the other blank finals here
     * cannot be switch case labels or annotation values. A case label using one fails to compile,
     * even though the value never changes after initialization.
     */
    public static final int frn_default_circle_page_indicator_radius;
    public static final int frn_default_circle_page_indicator_stroke_width;
    public static final int frn_detailed_story_author_name_padding_bottom = 2131427455;
    public static final int frn_detailed_story_category_pill_margin_top = 2131427456;
    public static final int frn_detailed_story_date_padding_top = 2131427457;
    public static final int frn_detailed_story_margin_horizontal = 2131427458;
    public static final int frn_detailed_story_published_date_padding_bottom = 2131427459;
    public static final int frn_detailed_story_title_padding_bottom = 2131427460;
    public static final int frn_detailed_story_title_padding_top = 2131427461;
    public static final int frn_detailed_story_title_text = 2131427462;
    public static final int frn_detailed_story_updated_date_padding_bottom = 2131427463;
    public static final int frn_fab_margin = 2131427356;
    public static final int frn_inbox_divider_horizontal_padding = 2131427464;
    public static final int frn_inbox_divider_thickness = 2131427465;
    public static final int frn_inbox_item_story_padding_bottom = 2131427466;
    public static final int frn_inbox_item_story_padding_top = 2131427467;
    public static final int frn_inbox_item_timestamp_padding_horizontal = 2131427468;
    public static final int frn_inbox_item_timestamp_padding_vertical = 2131427469;
    /**
     * Another pair of blank finals. Their assigned values, 2131427470 and 2131427471, follow
     * directly after frn_inbox_item_timestamp_padding_vertical at 2131427469. The numeric sequence
     * therefore stays unbroken across the change from initialized to blank fields.
     */
    public static final int frn_keyboard_button_bar_height_lollipop;
    public static final int frn_keyboard_status_bar_height;
    /**
     * Fields with the same prefix differ in how they are set. frn_map_setting_header and
     * frn_map_setting_item are blank finals, assigned 2131427472 and 2131427473 in the static
     * block. frn_map_setting_item_height below carries 2131427474 directly, so only it can be
     * inlined by the compiler or used in a case label.
     */
    public static final int frn_map_setting_header;
    public static final int frn_map_setting_item;
    public static final int frn_map_setting_item_height = 2131427474;
    public static final int frn_map_setting_padding = 2131427475;
    public static final int frn_map_setting_padding_left = 2131427476;
    public static final int frn_map_setting_padding_right = 2131427477;
    public static final int frn_nav_counter_padding_horizontal = 2131427478;
    public static final int frn_nav_counter_padding_vertical = 2131427479;
    public static final int frn_nav_counter_text = 2131427480;
    public static final int frn_nav_header_height = 2131427481;
    public static final int frn_nav_header_vertical_spacing = 2131427482;
    public static final int frn_nav_menu_item_text = 2131427483;
    public static final int frn_page_indicator_padding = 2131427484;
    public static final int frn_play_indicator_image_size_big = 2131427485;
    public static final int frn_play_indicator_image_size_small = 2131427486;
    public static final int frn_recommendation_footer_margin_horizontal = 2131427487;
    public static final int frn_recommendation_footer_padding = 2131427488;
    public static final int frn_recommendation_footer_text_size = 2131427489;
    public static final int frn_recommendation_header_margin_horizontal = 2131427490;
    public static final int frn_recommendation_header_margin_top = 2131427491;
    public static final int frn_recommendation_header_padding = 2131427492;
    public static final int frn_recommendation_header_text_size = 2131427493;
    public static final int frn_recommendation_list_item_author_text_size = 2131427494;
    public static final int frn_recommendation_list_item_image_view_height = 2131427495;
    public static final int frn_recommendation_list_item_image_view_margin_right = 2131427496;
    public static final int frn_recommendation_list_item_image_view_width = 2131427497;
    public static final int frn_recommendation_list_item_margin_horizontal = 2131427498;
    public static final int frn_recommendation_list_item_padding = 2131427499;
    public static final int frn_recommendation_list_item_title_margin_top = 2131427500;
    public static final int frn_recommendation_list_item_title_text_size = 2131427501;
    public static final int frn_setting_logo_padding_vertical = 2131427502;
    public static final int frn_slideshow_text_padding = 2131427503;
    public static final int frn_story_list_item_author_text_size = 2131427504;
    public static final int frn_story_list_item_category_bar_padding_bottom = 2131427505;
    public static final int frn_story_list_item_category_bar_padding_top = 2131427506;
    public static final int frn_story_list_item_category_name_text_size = 2131427507;
    public static final int frn_story_list_item_category_pill_text_size = 2131427508;
    public static final int frn_story_list_item_headline_padding_bottom = 2131427509;
    public static final int frn_story_list_item_headline_padding_top = 2131427510;
    public static final int frn_story_list_item_hero_headline_text_size = 2131427511;
    public static final int frn_story_list_item_padding_horizontal = 2131427512;
    public static final int frn_story_list_item_padding_vertical = 2131427513;
    public static final int frn_story_list_item_published_time_margin_bottom = 2131427514;
    public static final int frn_story_list_item_published_time_text_size = 2131427515;
    public static final int frn_story_list_item_standard_headline_text_size = 2131427516;
    public static final int frn_story_list_item_standard_image_height = 2131427517;
    public static final int frn_story_list_item_standard_image_margin_right = 2131427518;
    public static final int frn_story_list_item_standard_image_width = 2131427519;
    public static final int frn_story_weather_icon_in_toolbar_height = 2131427520;
    public static final int frn_story_weather_icon_in_toolbar_width = 2131427521;
    public static final int frn_story_weather_temperature_in_toolbar_padding_left = 2131427522;
    public static final int frn_story_weather_temperature_in_toolbar_padding_right = 2131427523;
    public static final int frn_story_weather_temperature_in_toolbar_text_size = 2131427524;
    public static final int frn_text_size_huge = 2131427525;
    public static final int frn_text_size_large = 2131427526;
    public static final int frn_text_size_medium = 2131427527;
    public static final int frn_text_size_small = 2131427528;
    public static final int frn_text_size_x_large = 2131427529;
    public static final int frn_text_size_x_small = 2131427530;
    public static final int frn_text_size_xx_large = 2131427531;
    public static final int frn_text_size_xxx_large = 2131427532;
    /**
     * Blank finals again; the static block gives them 2131427533 and 2131427534. These fall
     * between frn_text_size_xxx_large at 2131427532 and frn_weather_setting_locations_margin_top
     * at 2131427535. Moving either to an initializer would make it a compile-time constant and
     * change how callers bind to it.
     */
    public static final int frn_toolbar_logo_height;
    public static final int frn_toolbar_logo_width;
    public static final int frn_weather_setting_locations_margin_top = 2131427535;
    public static final int frn_weather_setting_padding = 2131427536;
    public static final int frn_weather_setting_unit_padding = 2131427537;
    public static final int frn_weather_view_block_padding_horizontal = 2131427538;
    /**
     * This lone blank final between two initialized fields gets 2131427539 from the static block.
     * That is one above the horizontal variant at 2131427538 and one below the next field at
     * 2131427540.
     */
    public static final int frn_weather_view_block_padding_vertical;
    public static final int frn_weather_view_condition_block_city_name_padding_bottom = 2131427540;
    public static final int frn_weather_view_condition_block_city_name_padding_top = 2131427541;
    public static final int frn_weather_view_condition_block_temperature_detailed_margin_bottom = 2131427542;
    public static final int frn_weather_view_condition_block_temperature_detailed_margin_top = 2131427543;
    public static final int frn_weather_view_condition_block_temperature_divider_padding_horizontal = 2131427544;
    public static final int frn_weather_view_condition_block_temperature_image_indicator_size = 2131427545;
    public static final int frn_weather_view_condition_block_temperature_text_margin_right = 2131427546;
    public static final int frn_weather_view_condition_block_temperature_text_size = 2131427547;
    public static final int frn_weather_view_detail_block_item_padding = 2131427548;
    public static final int frn_weather_view_hourly_forecast_item_icon_size = 2131427549;
    public static final int frn_weather_view_hourly_forecast_item_image_padding_top = 2131427550;
    public static final int frn_weather_view_hourly_forecast_item_margin_bottom = 2131427551;
    public static final int frn_weather_view_hourly_forecast_item_margin_right = 2131427552;
    public static final int frn_weather_view_hourly_forecast_item_margin_top = 2131427553;
    public static final int frn_weather_view_hourly_forecast_item_padding_horizontal = 2131427554;
    public static final int frn_weather_view_hourly_forecast_item_padding_top = 2131427555;
    public static final int frn_weather_view_hourly_forecast_item_temperature_padding_top = 2131427556;
    public static final int frn_weather_view_hourly_forecast_item_wind_speed_padding_bottom = 2131427557;
    public static final int frn_weather_view_hourly_forecast_list_height = 2131427558;
    public static final int frn_weather_view_hourly_forecast_padding_horizontal = 2131427559;
    public static final int frn_weather_view_hourly_forecast_padding_vertical = 2131427560;
    public static final int frn_weather_view_radar_map_height = 2131427561;
    public static final int frn_weather_view_radar_map_play_icon_margin = 2131427562;
    public static final int frn_weather_view_radar_map_play_icon_size = 2131427563;
    public static final int frn_weather_view_radar_padding_horizontal = 2131427564;
    public static final int frn_weather_view_radar_padding_vertical = 2131427565;
    public static final int frn_weather_view_radar_title_margin_bottom = 2131427566;
    public static final int frn_weather_view_sun_moon_block_item_indicator_margin_right = 2131427567;
    public static final int frn_weather_view_sun_moon_block_item_title_margin_bottom = 2131427568;
    public static final int frn_weather_view_sun_moon_block_item_value_margin_bottom = 2131427569;
    public static final int frn_weather_view_sun_moon_block_padding_drawable = 2131427570;
    public static final int frn_weather_view_sun_moon_block_padding_vertical = 2131427571;
    public static final int frn_weather_view_today_forecast_image_margin_bottom = 2131427572;
    public static final int frn_weather_view_today_forecast_image_margin_right = 2131427573;
    public static final int frn_weather_view_today_forecast_name_and_title_padding_right = 2131427574;
    public static final int frn_weather_view_today_forecast_name_padding_bottom = 2131427575;
    public static final int frn_weather_view_today_forecast_timestamp_padding_bottom = 2131427576;
    public static final int frn_weather_view_today_forecast_title_padding_bottom = 2131427577;
    public static final int frn_weather_view_video_forecast_title_margin_bottom = 2131427578;
    public static final int frn_weather_view_x_day_forecast_item_day_text_width = 2131427579;
    public static final int frn_weather_view_x_day_forecast_item_height = 2131427580;
    public static final int frn_weather_view_x_day_forecast_item_margin_horizontal = 2131427581;
    public static final int frn_weather_view_x_day_forecast_item_margin_vertical = 2131427582;
    public static final int frn_weather_view_x_day_forecast_item_precipitation_text_width = 2131427583;
    public static final int frn_weather_view_x_day_forecast_item_temperature_text_width = 2131427584;
    /**
     * Blank final assigned 2131427585 in the static block. It fills the slot between
     * frn_weather_view_x_day_forecast_item_temperature_text_width at 2131427584 and the padding
     * field at 2131427586.
     */
    public static final int frn_weather_view_x_day_forecast_list_item_height;
    public static final int frn_weather_view_x_day_forecast_padding_vertical = 2131427586;
    public static final int frn_weather_view_x_day_forecast_title_margin_bottom = 2131427587;
    public static final int frn_weather_view_x_day_forecast_weather_indicator_image_size = 2131427588;
    /**
     * The last blank final in declaration order. Its assigned value, 2131427589, is one below
     * frn_widget_slideshow_padding just after it.
     */
    public static final int frn_widget_slideshow_margin;
    public static final int frn_widget_slideshow_padding = 2131427590;
    public static final int highlight_alpha_material_colored = 2131427591;
    public static final int highlight_alpha_material_dark = 2131427592;
    public static final int highlight_alpha_material_light = 2131427593;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131427594;
    public static final int notification_large_icon_height = 2131427595;
    public static final int notification_large_icon_width = 2131427596;
    public static final int notification_subtext_size = 2131427597;
    public static final int padding = 2131427598;
    public static final int place_autocomplete_button_padding = 2131427599;
    public static final int place_autocomplete_powered_by_google_height = 2131427600;
    public static final int place_autocomplete_powered_by_google_start = 2131427601;
    public static final int place_autocomplete_prediction_height = 2131427602;
    public static final int place_autocomplete_prediction_horizontal_margin = 2131427603;
    public static final int place_autocomplete_prediction_primary_text = 2131427604;
    public static final int place_autocomplete_prediction_secondary_text = 2131427605;
    public static final int place_autocomplete_progress_horizontal_margin = 2131427606;
    public static final int place_autocomplete_progress_size = 2131427607;
    public static final int place_autocomplete_separator_start = 2131427608;
    /**
     * These three fields hold 2131427351 to 2131427353, far below the field listed just above them
     * at 2131427608. This is another place where name order and value order part ways.
     */
    public static final int ua_iam_banner_corner_radius = 2131427351;
    public static final int ua_iam_banner_elevation = 2131427352;
    public static final int ua_iam_banner_width = 2131427353;
    /**
     * Declaration order ends here, and this field also holds the highest value in the class,
     * 2131427609. The lowest value, by contrast, sits far from the top of the list.
     */
    public static final int zoom_controls_button_size = 2131427609;

    static {
        // This block runs once, during class initialization, after the constant fields already
        // hold their values; nothing in it reads them. Each line assigns one of the blank finals
        // declared above, and none reads another, so reordering these lines changes nothing.
        // Removing a line or assigning a field twice fails compilation, and a new blank final
        // declared above needs its own assignment here.
        frn_category_divider_width = 2131427452;
        frn_default_circle_page_indicator_radius = 2131427453;
        frn_default_circle_page_indicator_stroke_width = 2131427454;
        frn_keyboard_button_bar_height_lollipop = 2131427470;
        frn_keyboard_status_bar_height = 2131427471;
        frn_map_setting_header = 2131427472;
        frn_map_setting_item = 2131427473;
        frn_toolbar_logo_height = 2131427533;
        frn_toolbar_logo_width = 2131427534;
        frn_weather_view_block_padding_vertical = 2131427539;
        frn_weather_view_x_day_forecast_list_item_height = 2131427585;
        // As on the other lines here, the value written is a plain literal. Once this line
        // finishes, the class is initialized and these fields never change again. Any code running
        // during that initialization, before this line, would see the default zero in
        // frn_widget_slideshow_margin.
        frn_widget_slideshow_margin = 2131427589;
    }
}
