/*
 * Supplies a flat table of named int identifiers as public static final fields of one final class;
 * nothing here computes anything, and other code only reads the numbers by name. Most fields get
 * their value where they are declared, which makes them constant variables whose values are taken
 * into referencing classes when those classes are compiled. The rest are declared blank and
 * assigned once in the static initializer at the end, so they are read from this class at run
 * time, after it has been initialized. Together the fields use each number from 2131230720 to
 * 2131231511 exactly once: 792 fields for 792 values.
 */
package com.app.resources;

/**
 * Has no methods and no instance state, so the implicit constructor produces an empty object and
 * all use goes through the static fields. Reading one of the constant fields does not trigger
 * initialization of this class, because the value is already inside the caller. Reading one of the
 * blank finals does trigger it, which runs the static block first.
 */
public final class ResourceIds {
    /**
     * The abc_ prefix opens the lowest numbers in the class: nineteen fields running 2131230720
     * through 2131230738 in declaration order. The next prefix continues at 2131230739 with no
     * gap.
     */
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    public static final int abc_toolbar_collapse_description = 2131230738;
    /**
     * Starts the second run of values, which climbs by one with each field in declaration order.
     * For example, accept is 2131231125, act_exp_title is 2131231126 and action_settings is
     * 2131231127. The first run ends at 2131231124 (ua_emoji_thumbs_up), so the two runs join into
     * one range with no holes.
     */
    public static final int accept = 2131231125;
    public static final int act_exp_title = 2131231126;
    public static final int action_settings = 2131231127;
    /**
     * These five fields take 2131230830 to 2131230834 in the first run. The similarly named
     * settings_map_type_*_key fields sit at 2131231385 to 2131231389, so an id from this group
     * never equals one from that group.
     */
    public static final int android_MapTypeHybrid = 2131230830;
    public static final int android_MapTypeNone = 2131230831;
    public static final int android_MapTypeNormal = 2131230832;
    public static final int android_MapTypeSatellite = 2131230833;
    public static final int android_MapTypeTerrain = 2131230834;
    /**
     * Within the second run the order follows character codes, so an uppercase letter sorts before
     * an underscore. appId (2131231128) comes before app_host (2131231129) because 'I' is 73 and
     * '_' is 95.
     */
    public static final int appId = 2131231128;
    public static final int app_host = 2131231129;
    public static final int app_name = 2131231130;
    public static final int app_path = 2131231131;
    /**
     * appbar_scrolling_view_behavior follows app_path because 'b' (98) sorts after '_' (95). That
     * gives it the next number, 2131231132.
     */
    public static final int appbar_scrolling_view_behavior = 2131231132;
    public static final int apply_button_title = 2131231133;
    public static final int auth_google_play_services_client_facebook_display_name = 2131231134;
    public static final int auth_google_play_services_client_google_display_name = 2131231135;
    public static final int basemap_layer_type = 2131231136;
    /**
     * Names that sit next to each other are not always numeric neighbours. button_cancel
     * (2131230835) and button_retry (2131230836) belong to the first run, while button_done
     * (2131231137) and button_reset (2131231138) belong to the second.
     */
    public static final int button_cancel = 2131230835;
    public static final int button_done = 2131231137;
    public static final int button_reset = 2131231138;
    public static final int button_retry = 2131230836;
    public static final int cd_log_row_icon = 2131231139;
    public static final int character_counter_pattern = 2131231140;
    /**
     * Sixteen com_facebook_ fields run 2131230739 through 2131230754. They pick up exactly where
     * the abc_ fields stop at 2131230738.
     */
    public static final int com_facebook_image_download_unknown_error = 2131230739;
    public static final int com_facebook_internet_permission_error_message = 2131230740;
    public static final int com_facebook_internet_permission_error_title = 2131230741;
    public static final int com_facebook_like_button_liked = 2131230742;
    public static final int com_facebook_like_button_not_liked = 2131230743;
    public static final int com_facebook_loading = 2131230744;
    public static final int com_facebook_loginview_cancel_action = 2131230745;
    public static final int com_facebook_loginview_log_in_button = 2131230746;
    public static final int com_facebook_loginview_log_in_button_long = 2131230747;
    public static final int com_facebook_loginview_log_out_action = 2131230748;
    public static final int com_facebook_loginview_log_out_button = 2131230749;
    public static final int com_facebook_loginview_logged_in_as = 2131230750;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131230751;
    public static final int com_facebook_send_button_text = 2131230752;
    public static final int com_facebook_share_button_text = 2131230753;
    public static final int com_facebook_tooltip_default = 2131230754;
    /**
     * Twenty-nine common_ fields run 2131230755 through 2131230783, one step per line down to
     * common_signin_button_text_long.
     */
    public static final int common_google_play_services_api_unavailable_text = 2131230755;
    public static final int common_google_play_services_enable_button = 2131230756;
    public static final int common_google_play_services_enable_text = 2131230757;
    public static final int common_google_play_services_enable_title = 2131230758;
    public static final int common_google_play_services_install_button = 2131230759;
    public static final int common_google_play_services_install_text_phone = 2131230760;
    public static final int common_google_play_services_install_text_tablet = 2131230761;
    public static final int common_google_play_services_install_title = 2131230762;
    public static final int common_google_play_services_invalid_account_text = 2131230763;
    public static final int common_google_play_services_invalid_account_title = 2131230764;
    public static final int common_google_play_services_network_error_text = 2131230765;
    public static final int common_google_play_services_network_error_title = 2131230766;
    public static final int common_google_play_services_notification_ticker = 2131230767;
    public static final int common_google_play_services_restricted_profile_text = 2131230768;
    public static final int common_google_play_services_restricted_profile_title = 2131230769;
    public static final int common_google_play_services_sign_in_failed_text = 2131230770;
    public static final int common_google_play_services_sign_in_failed_title = 2131230771;
    public static final int common_google_play_services_unknown_issue = 2131230772;
    public static final int common_google_play_services_unsupported_text = 2131230773;
    public static final int common_google_play_services_unsupported_title = 2131230774;
    public static final int common_google_play_services_update_button = 2131230775;
    public static final int common_google_play_services_update_text = 2131230776;
    public static final int common_google_play_services_update_title = 2131230777;
    public static final int common_google_play_services_updating_text = 2131230778;
    public static final int common_google_play_services_updating_title = 2131230779;
    public static final int common_google_play_services_wear_update_text = 2131230780;
    public static final int common_open_on_phone = 2131230781;
    public static final int common_signin_button_text = 2131230782;
    public static final int common_signin_button_text_long = 2131230783;
    /**
     * Has no initializer, so it is a blank final. The static block gives it 2131231141. Because it
     * is not a constant variable it cannot serve as a switch case label, and every read goes to
     * this class at run time. Deleting its assignment below would fail compilation, since a static
     * blank final must be definitely assigned.
     */
    public static final int crash;
    public static final int crash_message;
    /**
     * create_calendar_message is 2131231143, directly after crash_message's 2131231142 from the
     * static block. The statically assigned fields occupy the numbers that the inline fields skip,
     * which keeps the second run without holes.
     */
    public static final int create_calendar_message = 2131231143;
    public static final int create_calendar_title = 2131231144;
    public static final int current_location_not_found_mes = 2131230837;
    /**
     * These four blank finals receive 2131231145 through 2131231148 in the static block. That
     * places them between create_calendar_title (2131231144) and decline (2131231149).
     */
    public static final int debug_crash;
    public static final int debug_optimizely_data;
    public static final int debug_partner_id;
    public static final int debug_user_id;
    public static final int decline = 2131231149;
    /**
     * Three fields at 2131230838, 2131230839 and 2131230840, in the first run.
     */
    public static final int degree_c_sign = 2131230838;
    public static final int degree_f_sign = 2131230839;
    public static final int degree_sign = 2131230840;
    public static final int device_id = 2131231150;
    public static final int dialog_message_exit_app = 2131231151;
    public static final int distance_units = 2131231152;
    public static final int downloading_layer_tiles_status_mes = 2131230841;
    public static final int drawer_close = 2131231153;
    public static final int drawer_open = 2131231154;
    public static final int dummy_button = 2131231155;
    public static final int dummy_content = 2131231156;
    public static final int edit_info_ab_title = 2131231157;
    public static final int edit_mode_desc = 2131231158;
    public static final int exit_preview_button = 2131231159;
    public static final int failed_get_weather_tiles_mes = 2131230842;
    /**
     * Blank final assigned 2131231160 below, so it falls between exit_preview_button (2131231159)
     * and feet_sign (2131231161).
     */
    public static final int failed_retrieving_user_id;
    public static final int failed_update_geo_overlay_data_mes = 2131230843;
    public static final int feet_sign = 2131231161;
    /**
     * Assigned 2131231162 in the static block. This is a different number from
     * frn_framework_version's 2131231187, so the two names never refer to the same entry.
     */
    public static final int framework_version;
    /**
     * Each day name and its _full form differ by one. Examples are friday at 2131230844 and
     * 2131230845, monday at 2131230891 and 2131230892, and wednesday at 2131231101 and 2131231102.
     */
    public static final int friday = 2131230844;
    public static final int friday_full = 2131230845;
    /**
     * The frn_ prefix mixes inline and blank fields. frn_about is 2131231163 here, frn_ago gets
     * 2131231164 in the static block, the three alert fields get 2131231165 to 2131231167,
     * frn_app_setting gets 2131231168, and frn_app_version returns to an inline 2131231169.
     */
    public static final int frn_about = 2131231163;
    public static final int frn_ago;
    public static final int frn_alert_permission_disabled_location;
    public static final int frn_alert_permission_location;
    public static final int frn_alert_quiet_time;
    public static final int frn_app_setting;
    public static final int frn_app_version = 2131231169;
    public static final int frn_breaking_news = 2131231170;
    public static final int frn_by = 2131231171;
    public static final int frn_call_us = 2131231172;
    public static final int frn_captions = 2131231173;
    public static final int frn_centigrade = 2131231174;
    /**
     * Assigned 2131231175 in the static block, between frn_centigrade (2131231174) and frn_day
     * (2131231176).
     */
    public static final int frn_counter;
    public static final int frn_day = 2131231176;
    public static final int frn_degree_symbol;
    public static final int frn_enable_quiet_time = 2131231178;
    /**
     * The six frn_error_ fields from here through frn_error_search_article_failed are blank and
     * receive 2131231179 to 2131231184. frn_error_story_load_failed, which follows them, is inline
     * at 2131231185.
     */
    public static final int frn_error_feed_load_failed;
    public static final int frn_error_message_network;
    public static final int frn_error_message_unable_to_call;
    public static final int frn_error_message_unable_to_open_ad;
    public static final int frn_error_no_email_client;
    public static final int frn_error_search_article_failed;
    public static final int frn_error_story_load_failed = 2131231185;
    public static final int frn_fahrenheit = 2131231186;
    public static final int frn_framework_version = 2131231187;
    public static final int frn_hour;
    public static final int frn_hourly_forecast = 2131231189;
    public static final int frn_inbox = 2131231190;
    public static final int frn_inch_placeholder;
    public static final int frn_information = 2131231192;
    public static final int frn_inhg_placeholder;
    public static final int frn_layers_uppercase;
    public static final int frn_locations = 2131231195;
    public static final int frn_map_type_uppercase;
    public static final int frn_message_empty_feed;
    /**
     * Inline at 2131231198, between two blank fields that get 2131231197 (frn_message_empty_feed)
     * and 2131231199 (frn_message_empty_search_result).
     */
    public static final int frn_message_empty_inbox = 2131231198;
    public static final int frn_message_empty_search_result;
    public static final int frn_miles_placeholder;
    public static final int frn_minute;
    public static final int frn_moon_phase = 2131231202;
    public static final int frn_moon_rise = 2131231203;
    public static final int frn_moon_set = 2131231204;
    public static final int frn_mph_placeholder;
    public static final int frn_my_location;
    public static final int frn_navigation_drawer_close;
    public static final int frn_navigation_drawer_open;
    public static final int frn_no_network;
    public static final int frn_notifications;
    public static final int frn_now;
    public static final int frn_overlays_uppercase;
    public static final int frn_percent_placeholder;
    public static final int frn_politics = 2131231214;
    public static final int frn_posted;
    public static final int frn_privacy_policy = 2131231216;
    public static final int frn_quiet_time_cancel;
    /**
     * frn_quiet_time_from (2131231218) and frn_quiet_time_to (2131231221) are inline. The cancel,
     * set and title fields around them take 2131231217, 2131231219 and 2131231220 from the static
     * block.
     */
    public static final int frn_quiet_time_from = 2131231218;
    public static final int frn_quiet_time_set;
    public static final int frn_quiet_time_title;
    public static final int frn_quiet_time_to = 2131231221;
    public static final int frn_radar = 2131231222;
    public static final int frn_recommendation_footer_logo_text = 2131231223;
    public static final int frn_recommendation_footer_text = 2131231224;
    public static final int frn_recommendation_header_text = 2131231225;
    public static final int frn_recommendation_outbrain_url;
    public static final int frn_refresh = 2131231227;
    public static final int frn_report_bug = 2131231228;
    public static final int frn_report_bug_body;
    public static final int frn_science = 2131231230;
    public static final int frn_search = 2131231231;
    public static final int frn_search_hint = 2131231232;
    public static final int frn_second;
    public static final int frn_section_type_breaking;
    public static final int frn_section_type_homepage;
    public static final int frn_send_email;
    public static final int frn_send_us_news_tip = 2131231237;
    /**
     * Of the frn_setting_key_ fields from here to frn_setting_key_support_share_photo, only
     * frn_setting_key_quiet_time has an inline value (2131231246). The others take 2131231238 to
     * 2131231252 in the static block, skipping that one number.
     */
    public static final int frn_setting_key_enable_quiet_time;
    public static final int frn_setting_key_info;
    public static final int frn_setting_key_info_about;
    public static final int frn_setting_key_info_app_version;
    public static final int frn_setting_key_info_framework_version;
    public static final int frn_setting_key_info_legal;
    public static final int frn_setting_key_info_tos;
    public static final int frn_setting_key_notifications;
    public static final int frn_setting_key_quiet_time = 2131231246;
    public static final int frn_setting_key_quiet_time_from;
    public static final int frn_setting_key_quiet_time_to;
    public static final int frn_setting_key_support_call_us;
    public static final int frn_setting_key_support_report_bug;
    public static final int frn_setting_key_support_send_tip;
    public static final int frn_setting_key_support_share_photo;
    /**
     * Inline at 2131231253, the number right after the last frn_setting_key_ assignment
     * (2131231252).
     */
    public static final int frn_settings = 2131231253;
    public static final int frn_severe_weather_alert = 2131231254;
    public static final int frn_share_photo = 2131231255;
    public static final int frn_sponsored_by;
    public static final int frn_sports = 2131231257;
    public static final int frn_sun_rise = 2131231258;
    public static final int frn_sun_set = 2131231259;
    public static final int frn_support = 2131231260;
    public static final int frn_technology = 2131231261;
    public static final int frn_toast_feed_refresh_failed;
    public static final int frn_toast_video_load_failed;
    public static final int frn_toast_wsi_map_not_configured;
    public static final int frn_today;
    public static final int frn_today_forecast = 2131231266;
    public static final int frn_today_forecast_update_time;
    public static final int frn_today_news;
    public static final int frn_top_stories = 2131231269;
    public static final int frn_top_story_uppercase = 2131231270;
    public static final int frn_tos = 2131231271;
    public static final int frn_traffic = 2131231272;
    public static final int frn_unavailable_article;
    public static final int frn_units = 2131231274;
    public static final int frn_updated_full_date;
    public static final int frn_video_forecast = 2131231276;
    public static final int frn_weather = 2131231277;
    /**
     * The fourteen frn_weather_detail_ fields are blank and get 2131231278 through 2131231291 in
     * the static block. The inline frn_weather_empty_message follows at 2131231292.
     */
    public static final int frn_weather_detail_24_hour_precipitation;
    public static final int frn_weather_detail_3_hour_precipitation;
    public static final int frn_weather_detail_6_hour_precipitation;
    public static final int frn_weather_detail_dew_point;
    public static final int frn_weather_detail_feels_like;
    public static final int frn_weather_detail_heat_index;
    public static final int frn_weather_detail_humidity;
    public static final int frn_weather_detail_precipitation;
    public static final int frn_weather_detail_pressure;
    public static final int frn_weather_detail_visibility;
    public static final int frn_weather_detail_wind_chill;
    public static final int frn_weather_detail_wind_direction;
    public static final int frn_weather_detail_wind_gust_speed;
    public static final int frn_weather_detail_wind_speed;
    public static final int frn_weather_empty_message = 2131231292;
    public static final int frn_weather_settings = 2131231293;
    public static final int frn_weather_severe_alert_placeholder;
    public static final int frn_week = 2131231295;
    public static final int frn_x_day_forecast;
    /**
     * The thirteen geo_callout_buoy_ fields run 2131231297 to 2131231309 in the second run. The
     * other geo_callout_ fields, apart from the traffic incident title, sit far lower in the first
     * run.
     */
    public static final int geo_callout_buoy_air_temp = 2131231297;
    public static final int geo_callout_buoy_dew_point = 2131231298;
    public static final int geo_callout_buoy_dom_wave_period = 2131231299;
    public static final int geo_callout_buoy_feels_like = 2131231300;
    public static final int geo_callout_buoy_gusts = 2131231301;
    public static final int geo_callout_buoy_humidity = 2131231302;
    public static final int geo_callout_buoy_lat_long = 2131231303;
    public static final int geo_callout_buoy_name = 2131231304;
    public static final int geo_callout_buoy_pressure = 2131231305;
    public static final int geo_callout_buoy_visibility = 2131231306;
    public static final int geo_callout_buoy_water_temp = 2131231307;
    public static final int geo_callout_buoy_wave_height = 2131231308;
    public static final int geo_callout_buoy_wind = 2131231309;
    /**
     * From here on, the geo_callout_ fields belong to the first run, starting at 2131230846 for
     * geo_callout_date.
     */
    public static final int geo_callout_date = 2131230846;
    /**
     * geo_callout_date_pattern is declared after geo_callout_date, yet its 2131230829 is lower
     * than that field's 2131230846. In the first run, declaration order does not match numeric
     * order, so nothing may assume sorted values here.
     */
    public static final int geo_callout_date_pattern = 2131230829;
    public static final int geo_callout_earthquake_magnitude = 2131230847;
    public static final int geo_callout_earthquake_region = 2131230848;
    public static final int geo_callout_earthquake_title = 2131230849;
    public static final int geo_callout_end = 2131230850;
    public static final int geo_callout_hurricane_cyclone_title = 2131230851;
    public static final int geo_callout_hurricane_hurricane_title = 2131230852;
    public static final int geo_callout_hurricane_max_winds = 2131230853;
    public static final int geo_callout_hurricane_strength = 2131230854;
    public static final int geo_callout_hurricane_tropical_depression_title = 2131230855;
    public static final int geo_callout_hurricane_tropical_strom_title = 2131230856;
    public static final int geo_callout_hurricane_typhoon_title = 2131230857;
    /**
     * The four legend earthquake date fields take 2131230858 to 2131230861. The hurricane legend
     * fields that follow continue at 2131230862.
     */
    public static final int geo_callout_legend_earthquake_date1 = 2131230858;
    public static final int geo_callout_legend_earthquake_date2 = 2131230859;
    public static final int geo_callout_legend_earthquake_date3 = 2131230860;
    public static final int geo_callout_legend_earthquake_date4 = 2131230861;
    public static final int geo_callout_legend_hurricane_cyclone = 2131230862;
    public static final int geo_callout_legend_hurricane_hurricane = 2131230863;
    public static final int geo_callout_legend_hurricane_tropical_depression = 2131230864;
    public static final int geo_callout_legend_hurricane_tropical_strom = 2131230865;
    public static final int geo_callout_legend_hurricane_typhoon = 2131230866;
    public static final int geo_callout_legend_stormcell_hail = 2131230867;
    public static final int geo_callout_legend_stormcell_meso = 2131230868;
    public static final int geo_callout_legend_stormcell_non_svr = 2131230869;
    public static final int geo_callout_legend_stormcell_tvs = 2131230870;
    public static final int geo_callout_marine_forecast_title = 2131230871;
    public static final int geo_callout_marine_observation_title = 2131230872;
    public static final int geo_callout_start = 2131230873;
    public static final int geo_callout_storm_direction = 2131230874;
    public static final int geo_callout_storm_speed = 2131230875;
    public static final int geo_callout_stormcell_title = 2131230876;
    public static final int geo_callout_tides_title = 2131230877;
    public static final int geo_callout_time = 2131230878;
    /**
     * The 12-hour and 24-hour pattern fields are consecutive: 2131230879 and 2131230880.
     */
    public static final int geo_callout_time_pattern = 2131230879;
    public static final int geo_callout_time_pattern_h24 = 2131230880;
    public static final int geo_callout_traffic_incident_direction = 2131230881;
    /**
     * Belongs to the second run at 2131231310. Its neighbours by name, the incident direction and
     * type fields, hold 2131230881 and 2131230882 in the first run.
     */
    public static final int geo_callout_traffic_incident_title = 2131231310;
    public static final int geo_callout_traffic_incident_type = 2131230882;
    public static final int getting_current_location_mes = 2131230883;
    /**
     * Blank final given 2131231311 in the static block, between geo_callout_traffic_incident_title
     * (2131231310) and height_units (2131231312).
     */
    public static final int google_analytics_tracker_id;
    public static final int height_units = 2131231312;
    public static final int hello_world = 2131231313;
    public static final int hockey_app_id;
    public static final int inches_sign = 2131231315;
    public static final int inrix_device_id = 2131231316;
    public static final int km_sign = 2131231317;
    public static final int knots_sign = 2131230884;
    public static final int kph_sign = 2131230885;
    public static final int latitude = 2131231318;
    /**
     * The five layer_ fields here take 2131230886 to 2131230890. The layer_ fields declared after
     * them, from layer_data_display_mode on, start at 2131231319.
     */
    public static final int layer_MapTypeHybrid = 2131230886;
    public static final int layer_MapTypeStandard = 2131230887;
    public static final int layer_ToolsCompass = 2131230888;
    public static final int layer_ToolsNone = 2131230889;
    public static final int layer_ToolsRings = 2131230890;
    public static final int layer_data_display_mode = 2131231319;
    public static final int layer_map_display_mode_undefined = 2131231320;
    public static final int layer_time_display_mode = 2131231321;
    public static final int layer_type = 2131231322;
    public static final int location_based_overlay_key = 2131231323;
    public static final int longitude = 2131231324;
    /**
     * Blank final assigned 2131231325, between longitude (2131231324) and map_view_type
     * (2131231326).
     */
    public static final int manual_crash;
    public static final int map_view_type = 2131231326;
    public static final int measurement_units = 2131231327;
    public static final int menu_activity = 2131231328;
    public static final int menu_quit = 2131231329;
    /**
     * A single field at 2131230784 that joins the common_ block, which ends at 2131230783, to the
     * place_autocomplete_ pair, which starts at 2131230785.
     */
    public static final int messenger_send_button_text = 2131230784;
    public static final int meter_sign = 2131231330;
    public static final int miles_sign = 2131231331;
    public static final int millibars_sign = 2131231332;
    public static final int monday = 2131230891;
    public static final int monday_full = 2131230892;
    public static final int mph_sign = 2131230893;
    public static final int navigation_section_description = 2131231333;
    public static final int navigation_section_title = 2131231334;
    public static final int network_error_accept = 2131231335;
    public static final int network_error_message = 2131231336;
    public static final int network_error_title = 2131231337;
    public static final int nmi_sign = 2131231338;
    /**
     * Inline at 2131230894 in the first run.
     */
    public static final int no_data_sign = 2131230894;
    public static final int optimizely_api_token;
    public static final int optimizely_project_id = 2131231340;
    public static final int original_var_label = 2131231341;
    /**
     * Assigned 2131231342 in the static block. debug_partner_id gets 2131231147, so the two names
     * are never equal.
     */
    public static final int partner_id;
    public static final int permission_explanation_ok = 2131231343;
    public static final int place_autocomplete_clear_button = 2131230785;
    public static final int place_autocomplete_search_hint = 2131230786;
    public static final int pressure_units = 2131231344;
    public static final int receiving_weather_data_status_mes = 2131230895;
    /**
     * Assigned 2131231345. The four user-id-named fields all differ: debug_user_id is 2131231148,
     * failed_retrieving_user_id is 2131231160, this one is 2131231345 and user_id is 2131231412.
     */
    public static final int retrieved_user_id;
    public static final int row_title_error = 2131231346;
    public static final int row_title_event = 2131231347;
    public static final int saturday = 2131230896;
    public static final int saturday_full = 2131230897;
    public static final int sendLogs = 2131231348;
    public static final int setAppId = 2131231349;
    public static final int set_alerts_summary = 2131231350;
    public static final int set_alerts_title = 2131231351;
    /**
     * The thirteen set_cc_ fields run 2131231352 through 2131231364 in declaration order.
     */
    public static final int set_cc_bg_color_title = 2131231352;
    public static final int set_cc_bg_opacity_title = 2131231353;
    public static final int set_cc_edge_color_title = 2131231354;
    public static final int set_cc_edge_style_title = 2131231355;
    public static final int set_cc_enabled_summary = 2131231356;
    public static final int set_cc_enabled_title = 2131231357;
    public static final int set_cc_font_type_title = 2131231358;
    public static final int set_cc_style_summary = 2131231359;
    public static final int set_cc_style_title = 2131231360;
    public static final int set_cc_text_color_title = 2131231361;
    public static final int set_cc_text_opacity_title = 2131231362;
    public static final int set_cc_text_size_title = 2131231363;
    public static final int set_cc_text_style_title = 2131231364;
    /**
     * Ten setting_key_caption_ fields cover 2131231365 to 2131231374. Only
     * setting_key_caption_style is inline (2131231370); the other nine are filled in by the static
     * block around it.
     */
    public static final int setting_key_caption_background_color;
    public static final int setting_key_caption_background_opacity;
    public static final int setting_key_caption_edge_color;
    public static final int setting_key_caption_edge_style;
    public static final int setting_key_caption_font_type;
    public static final int setting_key_caption_style = 2131231370;
    public static final int setting_key_caption_text_color;
    public static final int setting_key_caption_text_opacity;
    public static final int setting_key_caption_text_size;
    public static final int setting_key_caption_text_style;
    /**
     * Both blank and assigned 2131231375 and 2131231376, just before the unit key fields start at
     * 2131231377.
     */
    public static final int setting_key_enable_caption;
    public static final int setting_key_enable_notification;
    /**
     * Each unit label and its _key partner live in different runs. For example,
     * settings_distance_unit_km is 2131230898 and settings_distance_unit_km_key is 2131231377,
     * which are 479 apart, so a label id never equals its key id.
     */
    public static final int settings_distance_unit_km = 2131230898;
    public static final int settings_distance_unit_km_key = 2131231377;
    public static final int settings_distance_unit_mi = 2131230899;
    public static final int settings_distance_unit_miles_key = 2131231378;
    public static final int settings_distance_unit_nmi = 2131230900;
    public static final int settings_distance_unit_nmi_key = 2131231379;
    public static final int settings_height_unit_feet = 2131230901;
    public static final int settings_height_unit_feet_key = 2131231380;
    public static final int settings_height_unit_meter = 2131230902;
    public static final int settings_height_unit_meter_key = 2131231381;
    /**
     * The overlay choices compass, none and rings take 2131231382 to 2131231384. The matching
     * layer_Tools fields sit at 2131230888 to 2131230890.
     */
    public static final int settings_location_based_overlay_compass = 2131231382;
    public static final int settings_location_based_overlay_none = 2131231383;
    public static final int settings_location_based_overlay_rings = 2131231384;
    public static final int settings_map_type_hybrid_key = 2131231385;
    public static final int settings_map_type_none_key = 2131231386;
    public static final int settings_map_type_normal_key = 2131231387;
    public static final int settings_map_type_satellite_key = 2131231388;
    public static final int settings_map_type_terrain_key = 2131231389;
    /**
     * Inline at 2131230903, between settings_height_unit_meter (2131230902) and
     * settings_pressure_unit_inches (2131230904).
     */
    public static final int settings_none_layer_selected = 2131230903;
    public static final int settings_pressure_unit_inches = 2131230904;
    public static final int settings_pressure_unit_inches_key = 2131231390;
    public static final int settings_pressure_unit_mb = 2131230905;
    public static final int settings_pressure_unit_mb_key = 2131231391;
    public static final int settings_speed_unit_knots = 2131230906;
    public static final int settings_speed_unit_knots_key = 2131231392;
    public static final int settings_speed_unit_kph = 2131230907;
    public static final int settings_speed_unit_kph_key = 2131231393;
    public static final int settings_speed_unit_mph = 2131230908;
    public static final int settings_speed_unit_mph_key = 2131231394;
    /**
     * The three grid type key fields take 2131231395 to 2131231397. The matching
     * sweeping_radar_grid_type_ fields take 2131230914 to 2131230916, which is 481 lower.
     */
    public static final int settings_sweeping_radar_grid_type_circular_key = 2131231395;
    public static final int settings_sweeping_radar_grid_type_diagonal_key = 2131231396;
    public static final int settings_sweeping_radar_grid_type_none_key = 2131231397;
    public static final int settings_temp_unit_c = 2131230909;
    public static final int settings_temp_unit_c_key = 2131231398;
    public static final int settings_temp_unit_f = 2131230910;
    public static final int settings_temp_unit_f_key = 2131231399;
    public static final int start_preview_button = 2131231400;
    public static final int station_set = 2131231401;
    /**
     * Inline at 2131230787, directly before the ua_ block begins at 2131230788.
     */
    public static final int status_bar_notification_info_overflow = 2131230787;
    public static final int store_picture_message = 2131231402;
    public static final int store_picture_title = 2131231403;
    public static final int sunday = 2131230911;
    public static final int sunday_full = 2131230912;
    public static final int sweeping_radar_grid = 2131231404;
    public static final int sweeping_radar_grid_settings = 2131230913;
    public static final int sweeping_radar_grid_type_circular = 2131230914;
    public static final int sweeping_radar_grid_type_diagonal = 2131230915;
    public static final int sweeping_radar_grid_type_none = 2131230916;
    public static final int temperature_units = 2131231405;
    /**
     * Assigned 2131231406. This is the highest value the static block assigns; its lowest is crash
     * at 2131231141.
     */
    public static final int test_feed_parse;
    public static final int thursday = 2131230917;
    public static final int thursday_full = 2131230918;
    public static final int tide_height = 2131230919;
    public static final int tide_name = 2131230920;
    public static final int tide_time = 2131230921;
    /**
     * Inline at 2131231407, right after test_feed_parse's 2131231406.
     */
    public static final int timestamp_just_now_label = 2131231407;
    public static final int title_activity_fullscreen = 2131231408;
    public static final int title_activity_roxwebview = 2131231409;
    public static final int title_activity_url_launcher = 2131231410;
    public static final int tuesday = 2131230922;
    public static final int tuesday_full = 2131230923;
    /**
     * The ua_ fields other than the four ua_emoji_ ones form a block of forty-one values from
     * 2131230788 to 2131230828, climbing by one per line.
     */
    public static final int ua_cancel = 2131230788;
    public static final int ua_channel_copy_toast = 2131230789;
    public static final int ua_channel_notification_ticker = 2131230790;
    public static final int ua_connection_error = 2131230791;
    public static final int ua_delete = 2131230792;
    /**
     * The four ua_emoji_ fields take 2131231121 to 2131231124. That is the top of the first run,
     * far from the rest of the ua_ block.
     */
    public static final int ua_emoji_happy = 2131231121;
    public static final int ua_emoji_sad = 2131231122;
    public static final int ua_emoji_thumbs_down = 2131231123;
    public static final int ua_emoji_thumbs_up = 2131231124;
    public static final int ua_empty_message_list = 2131230793;
    public static final int ua_mark_read = 2131230794;
    public static final int ua_mc_failed_to_load = 2131230795;
    public static final int ua_message_center_title = 2131230796;
    public static final int ua_message_not_selected = 2131230797;
    public static final int ua_notification_button_accept = 2131230798;
    public static final int ua_notification_button_add = 2131230799;
    public static final int ua_notification_button_add_to_calendar = 2131230800;
    public static final int ua_notification_button_book_now = 2131230801;
    public static final int ua_notification_button_buy_now = 2131230802;
    public static final int ua_notification_button_copy = 2131230803;
    public static final int ua_notification_button_decline = 2131230804;
    public static final int ua_notification_button_dislike = 2131230805;
    public static final int ua_notification_button_download = 2131230806;
    public static final int ua_notification_button_follow = 2131230807;
    public static final int ua_notification_button_less_like = 2131230808;
    public static final int ua_notification_button_like = 2131230809;
    public static final int ua_notification_button_more_like = 2131230810;
    public static final int ua_notification_button_no = 2131230811;
    public static final int ua_notification_button_opt_in = 2131230812;
    public static final int ua_notification_button_opt_out = 2131230813;
    public static final int ua_notification_button_rate_now = 2131230814;
    public static final int ua_notification_button_remind = 2131230815;
    public static final int ua_notification_button_save = 2131230816;
    public static final int ua_notification_button_search = 2131230817;
    public static final int ua_notification_button_send_info = 2131230818;
    public static final int ua_notification_button_share = 2131230819;
    public static final int ua_notification_button_shop_now = 2131230820;
    public static final int ua_notification_button_tell_me_more = 2131230821;
    public static final int ua_notification_button_unfollow = 2131230822;
    public static final int ua_notification_button_yes = 2131230823;
    public static final int ua_ok = 2131230824;
    public static final int ua_retry_button = 2131230825;
    public static final int ua_select_all = 2131230826;
    public static final int ua_select_none = 2131230827;
    public static final int ua_share_dialog_title = 2131230828;
    /**
     * The two updating_ status fields are in different runs: this one is 2131230924 and
     * updating_polls_data_status_mes is 2131231411.
     */
    public static final int updating_geo_overlay_data_status_mes = 2131230924;
    public static final int updating_polls_data_status_mes = 2131231411;
    public static final int user_id = 2131231412;
    public static final int variations_section_description = 2131231413;
    public static final int variations_section_title = 2131231414;
    /**
     * The 176 wa_ fields run 2131230925 through 2131231100 without a gap, one per line in
     * declaration order. The letter after wa_ groups them into A, H, L, M, S, V, W and Y.
     */
    public static final int wa_A_ARCF = 2131230925;
    public static final int wa_A_AVAL = 2131230926;
    public static final int wa_A_BS = 2131230927;
    public static final int wa_A_BZ = 2131230928;
    public static final int wa_A_CF = 2131230929;
    public static final int wa_A_EC = 2131230930;
    public static final int wa_A_EH = 2131230931;
    public static final int wa_A_FA = 2131230932;
    public static final int wa_A_FDRZ = 2131230933;
    public static final int wa_A_FF = 2131230934;
    public static final int wa_A_FFRZ = 2131230935;
    public static final int wa_A_FL = 2131230936;
    public static final int wa_A_FR = 2131230937;
    public static final int wa_A_FW = 2131230938;
    public static final int wa_A_FZ = 2131230939;
    public static final int wa_A_GL = 2131230940;
    public static final int wa_A_HF = 2131230941;
    public static final int wa_A_HI = 2131230942;
    public static final int wa_A_HT = 2131230943;
    public static final int wa_A_HTHM = 2131230944;
    public static final int wa_A_HU = 2131230945;
    public static final int wa_A_HW = 2131230946;
    public static final int wa_A_HZ = 2131230947;
    public static final int wa_A_LE = 2131230948;
    public static final int wa_A_LS = 2131230949;
    public static final int wa_A_LSWI = 2131230950;
    public static final int wa_A_LW = 2131230951;
    public static final int wa_A_PUBS = 2131230952;
    public static final int wa_A_RNFL = 2131230953;
    public static final int wa_A_SE = 2131230954;
    public static final int wa_A_SLWX = 2131230955;
    public static final int wa_A_SM = 2131230956;
    public static final int wa_A_SN = 2131230957;
    public static final int wa_A_SNSQ = 2131230958;
    public static final int wa_A_SR = 2131230959;
    public static final int wa_A_SSRG = 2131230960;
    public static final int wa_A_SV = 2131230961;
    public static final int wa_A_TO = 2131230962;
    public static final int wa_A_TR = 2131230963;
    public static final int wa_A_TS = 2131230964;
    public static final int wa_A_TY = 2131230965;
    public static final int wa_A_UP = 2131230966;
    public static final int wa_A_WC = 2131230967;
    public static final int wa_A_WI = 2131230968;
    public static final int wa_A_WRWI = 2131230969;
    public static final int wa_A_WS = 2131230970;
    public static final int wa_A_ZR = 2131230971;
    /**
     * Continues directly after wa_A_ZR (2131230971) with 2131230972.
     */
    public static final int wa_H_CONV = 2131230972;
    public static final int wa_H_HAIL = 2131230973;
    public static final int wa_H_SV = 2131230974;
    public static final int wa_H_WI = 2131230975;
    public static final int wa_L_CONV = 2131230976;
    public static final int wa_L_HAIL = 2131230977;
    public static final int wa_L_SV = 2131230978;
    public static final int wa_L_TO = 2131230979;
    public static final int wa_L_WI = 2131230980;
    public static final int wa_M_CONV = 2131230981;
    public static final int wa_M_HAIL = 2131230982;
    public static final int wa_M_SV = 2131230983;
    public static final int wa_M_TO = 2131230984;
    public static final int wa_M_WI = 2131230985;
    public static final int wa_S_HU = 2131230986;
    public static final int wa_V_CONV = 2131230987;
    public static final int wa_V_HAIL = 2131230988;
    public static final int wa_V_SV = 2131230989;
    public static final int wa_V_TO = 2131230990;
    public static final int wa_V_TSTM = 2131230991;
    public static final int wa_V_WI = 2131230992;
    /**
     * The offset from wa_A_ARCF tracks the line: this field is 68 declarations later and 68
     * higher, at 2131230993.
     */
    public static final int wa_W_AF = 2131230993;
    public static final int wa_W_AQA = 2131230994;
    public static final int wa_W_ARCF = 2131230995;
    public static final int wa_W_AVAL = 2131230996;
    public static final int wa_W_AWW = 2131230997;
    public static final int wa_W_BS = 2131230998;
    public static final int wa_W_BZ = 2131230999;
    public static final int wa_W_CAE = 2131231000;
    public static final int wa_W_CF = 2131231001;
    public static final int wa_W_DS = 2131231002;
    public static final int wa_W_EC = 2131231003;
    public static final int wa_W_EH = 2131231004;
    public static final int wa_W_EQW = 2131231005;
    public static final int wa_W_EVI = 2131231006;
    public static final int wa_W_EW = 2131231007;
    public static final int wa_W_FA = 2131231008;
    public static final int wa_W_FDRZ = 2131231009;
    public static final int wa_W_FF = 2131231010;
    public static final int wa_W_FFRZ = 2131231011;
    public static final int wa_W_FL = 2131231012;
    public static final int wa_W_FR = 2131231013;
    public static final int wa_W_FRW = 2131231014;
    public static final int wa_W_FW = 2131231015;
    public static final int wa_W_FZ = 2131231016;
    public static final int wa_W_GL = 2131231017;
    public static final int wa_W_HF = 2131231018;
    public static final int wa_W_HI = 2131231019;
    public static final int wa_W_HMW = 2131231020;
    public static final int wa_W_HS = 2131231021;
    public static final int wa_W_HT = 2131231022;
    public static final int wa_W_HTHM = 2131231023;
    public static final int wa_W_HU = 2131231024;
    public static final int wa_W_HW = 2131231025;
    public static final int wa_W_HY = 2131231026;
    public static final int wa_W_HZ = 2131231027;
    public static final int wa_W_IP = 2131231028;
    public static final int wa_W_IS = 2131231029;
    public static final int wa_W_LE = 2131231030;
    public static final int wa_W_LEW = 2131231031;
    public static final int wa_W_LS = 2131231032;
    public static final int wa_W_LSWI = 2131231033;
    public static final int wa_W_LW = 2131231034;
    public static final int wa_W_MA = 2131231035;
    public static final int wa_W_NUW = 2131231036;
    public static final int wa_W_PUBS = 2131231037;
    public static final int wa_W_RHW = 2131231038;
    public static final int wa_W_RNFL = 2131231039;
    public static final int wa_W_SE = 2131231040;
    public static final int wa_W_SM = 2131231041;
    public static final int wa_W_SN = 2131231042;
    public static final int wa_W_SNSQ = 2131231043;
    public static final int wa_W_SPW = 2131231044;
    public static final int wa_W_SR = 2131231045;
    public static final int wa_W_SSRG = 2131231046;
    public static final int wa_W_SU = 2131231047;
    public static final int wa_W_SV = 2131231048;
    public static final int wa_W_TO = 2131231049;
    public static final int wa_W_TOE = 2131231050;
    public static final int wa_W_TR = 2131231051;
    public static final int wa_W_TS = 2131231052;
    public static final int wa_W_TY = 2131231053;
    public static final int wa_W_UP = 2131231054;
    public static final int wa_W_VOW = 2131231055;
    public static final int wa_W_WC = 2131231056;
    public static final int wa_W_WI = 2131231057;
    public static final int wa_W_WRWI = 2131231058;
    public static final int wa_W_WS = 2131231059;
    public static final int wa_W_ZR = 2131231060;
    /**
     * The wa_Y_ group starts at 2131231061, 136 after wa_A_ARCF's 2131230925.
     */
    public static final int wa_Y_AF = 2131231061;
    public static final int wa_Y_AS = 2131231062;
    public static final int wa_Y_BS = 2131231063;
    public static final int wa_Y_BW = 2131231064;
    public static final int wa_Y_CF = 2131231065;
    public static final int wa_Y_DS = 2131231066;
    public static final int wa_Y_DU = 2131231067;
    public static final int wa_Y_FA = 2131231068;
    public static final int wa_Y_FDRZ = 2131231069;
    public static final int wa_Y_FG = 2131231070;
    public static final int wa_Y_FL = 2131231071;
    public static final int wa_Y_FR = 2131231072;
    public static final int wa_Y_FZ = 2131231073;
    public static final int wa_Y_HT = 2131231074;
    public static final int wa_Y_HW = 2131231075;
    public static final int wa_Y_HY = 2131231076;
    public static final int wa_Y_IP = 2131231077;
    public static final int wa_Y_LB = 2131231078;
    public static final int wa_Y_LE = 2131231079;
    public static final int wa_Y_LO = 2131231080;
    public static final int wa_Y_LS = 2131231081;
    public static final int wa_Y_LW = 2131231082;
    public static final int wa_Y_MF = 2131231083;
    public static final int wa_Y_PUBS = 2131231084;
    public static final int wa_Y_RB = 2131231085;
    public static final int wa_Y_SB = 2131231086;
    public static final int wa_Y_SC = 2131231087;
    public static final int wa_Y_SI = 2131231088;
    public static final int wa_Y_SM = 2131231089;
    public static final int wa_Y_SN = 2131231090;
    public static final int wa_Y_SPWX = 2131231091;
    public static final int wa_Y_SU = 2131231092;
    public static final int wa_Y_TS = 2131231093;
    public static final int wa_Y_UP = 2131231094;
    public static final int wa_Y_WC = 2131231095;
    public static final int wa_Y_WI = 2131231096;
    public static final int wa_Y_WS = 2131231097;
    public static final int wa_Y_WW = 2131231098;
    public static final int wa_Y_ZF = 2131231099;
    public static final int wa_Y_ZR = 2131231100;
    /**
     * Follows wa_Y_ZR (2131231100) with 2131231101 and is paired with wednesday_full at
     * 2131231102.
     */
    public static final int wednesday = 2131231101;
    public static final int wednesday_full = 2131231102;
    /**
     * Seventeen wind_direction_ fields take 2131231103 to 2131231119 in alphabetical order, not
     * compass order. wind_direction_none lands in the middle at 2131231110.
     */
    public static final int wind_direction_e = 2131231103;
    public static final int wind_direction_ene = 2131231104;
    public static final int wind_direction_ese = 2131231105;
    public static final int wind_direction_n = 2131231106;
    public static final int wind_direction_ne = 2131231107;
    public static final int wind_direction_nne = 2131231108;
    public static final int wind_direction_nnw = 2131231109;
    public static final int wind_direction_none = 2131231110;
    public static final int wind_direction_nw = 2131231111;
    public static final int wind_direction_s = 2131231112;
    public static final int wind_direction_se = 2131231113;
    public static final int wind_direction_sse = 2131231114;
    public static final int wind_direction_ssw = 2131231115;
    public static final int wind_direction_sw = 2131231116;
    public static final int wind_direction_w = 2131231117;
    public static final int wind_direction_wnw = 2131231118;
    public static final int wind_direction_wsw = 2131231119;
    /**
     * Inline at 2131231415, just before the ww_subtype_ block starts at 2131231416.
     */
    public static final int wind_speed_units = 2131231415;
    /**
     * In the first run at 2131231120, right after wind_direction_wsw (2131231119). It is unlike
     * the ww_subtype_ and ww_type_ fields below, which are all in the second run.
     */
    public static final int ww_callout_title = 2131231120;
    /**
     * The eighty-eight ww_subtype_ fields run 2131231416 through 2131231503 in declaration order.
     */
    public static final int ww_subtype_AF = 2131231416;
    public static final int ww_subtype_AQA = 2131231417;
    public static final int ww_subtype_ARCF = 2131231418;
    public static final int ww_subtype_AS = 2131231419;
    public static final int ww_subtype_AVAL = 2131231420;
    public static final int ww_subtype_AWW = 2131231421;
    public static final int ww_subtype_BS = 2131231422;
    public static final int ww_subtype_BW = 2131231423;
    public static final int ww_subtype_BZ = 2131231424;
    public static final int ww_subtype_CAE = 2131231425;
    public static final int ww_subtype_CF = 2131231426;
    public static final int ww_subtype_CONV = 2131231427;
    public static final int ww_subtype_DS = 2131231428;
    public static final int ww_subtype_DU = 2131231429;
    public static final int ww_subtype_EC = 2131231430;
    public static final int ww_subtype_EH = 2131231431;
    public static final int ww_subtype_EQW = 2131231432;
    public static final int ww_subtype_EVI = 2131231433;
    public static final int ww_subtype_EW = 2131231434;
    public static final int ww_subtype_FA = 2131231435;
    public static final int ww_subtype_FDRZ = 2131231436;
    public static final int ww_subtype_FF = 2131231437;
    public static final int ww_subtype_FFRZ = 2131231438;
    public static final int ww_subtype_FG = 2131231439;
    public static final int ww_subtype_FL = 2131231440;
    public static final int ww_subtype_FR = 2131231441;
    public static final int ww_subtype_FRW = 2131231442;
    public static final int ww_subtype_FW = 2131231443;
    public static final int ww_subtype_GL = 2131231444;
    public static final int ww_subtype_HAIL = 2131231445;
    public static final int ww_subtype_HF = 2131231446;
    public static final int ww_subtype_HI = 2131231447;
    public static final int ww_subtype_HMW = 2131231448;
    public static final int ww_subtype_HS = 2131231449;
    public static final int ww_subtype_HT = 2131231450;
    public static final int ww_subtype_HTHM = 2131231451;
    public static final int ww_subtype_HU = 2131231452;
    public static final int ww_subtype_HW = 2131231453;
    public static final int ww_subtype_HY = 2131231454;
    public static final int ww_subtype_HZ = 2131231455;
    public static final int ww_subtype_IP = 2131231456;
    public static final int ww_subtype_IS = 2131231457;
    public static final int ww_subtype_LB = 2131231458;
    public static final int ww_subtype_LE = 2131231459;
    public static final int ww_subtype_LEW = 2131231460;
    public static final int ww_subtype_LO = 2131231461;
    public static final int ww_subtype_LS = 2131231462;
    public static final int ww_subtype_LSWI = 2131231463;
    public static final int ww_subtype_LW = 2131231464;
    public static final int ww_subtype_MA = 2131231465;
    public static final int ww_subtype_MF = 2131231466;
    public static final int ww_subtype_NUW = 2131231467;
    public static final int ww_subtype_PUBS = 2131231468;
    public static final int ww_subtype_RB = 2131231469;
    public static final int ww_subtype_RHW = 2131231470;
    public static final int ww_subtype_RNFL = 2131231471;
    public static final int ww_subtype_SB = 2131231472;
    public static final int ww_subtype_SC = 2131231473;
    public static final int ww_subtype_SE = 2131231474;
    public static final int ww_subtype_SI = 2131231475;
    public static final int ww_subtype_SLWX = 2131231476;
    public static final int ww_subtype_SM = 2131231477;
    public static final int ww_subtype_SN = 2131231478;
    public static final int ww_subtype_SNSQ = 2131231479;
    public static final int ww_subtype_SPW = 2131231480;
    public static final int ww_subtype_SPWX = 2131231481;
    public static final int ww_subtype_SR = 2131231482;
    public static final int ww_subtype_SSRG = 2131231483;
    public static final int ww_subtype_SU = 2131231484;
    public static final int ww_subtype_SV = 2131231485;
    public static final int ww_subtype_SVWI = 2131231486;
    public static final int ww_subtype_SVWX = 2131231487;
    public static final int ww_subtype_SW = 2131231488;
    public static final int ww_subtype_TI = 2131231489;
    public static final int ww_subtype_TO = 2131231490;
    public static final int ww_subtype_TOE = 2131231491;
    public static final int ww_subtype_TR = 2131231492;
    public static final int ww_subtype_TS = 2131231493;
    public static final int ww_subtype_TY = 2131231494;
    public static final int ww_subtype_UP = 2131231495;
    public static final int ww_subtype_VOW = 2131231496;
    public static final int ww_subtype_WC = 2131231497;
    public static final int ww_subtype_WI = 2131231498;
    public static final int ww_subtype_WRWI = 2131231499;
    public static final int ww_subtype_WS = 2131231500;
    public static final int ww_subtype_WW = 2131231501;
    public static final int ww_subtype_ZF = 2131231502;
    public static final int ww_subtype_ZR = 2131231503;
    /**
     * The eight ww_type_ fields take 2131231504 to 2131231511. ww_type_Y holds the highest value
     * in the class.
     */
    public static final int ww_type_A = 2131231504;
    public static final int ww_type_H = 2131231505;
    public static final int ww_type_L = 2131231506;
    public static final int ww_type_M = 2131231507;
    public static final int ww_type_S = 2131231508;
    public static final int ww_type_V = 2131231509;
    public static final int ww_type_W = 2131231510;
    public static final int ww_type_Y = 2131231511;

    static {
        // Runs once, during class initialization, before any outside code can see the blank
        // finals. Each static blank final above must be assigned here exactly once, or compilation
        // fails. No line in the block reads another field, so the order of the assignments has no
        // effect. All assigned values fall between 2131231141 and 2131231406.
        crash = 2131231141;
        crash_message = 2131231142;
        debug_crash = 2131231145;
        debug_optimizely_data = 2131231146;
        debug_partner_id = 2131231147;
        debug_user_id = 2131231148;
        failed_retrieving_user_id = 2131231160;
        framework_version = 2131231162;
        frn_ago = 2131231164;
        frn_alert_permission_disabled_location = 2131231165;
        frn_alert_permission_location = 2131231166;
        frn_alert_quiet_time = 2131231167;
        frn_app_setting = 2131231168;
        // frn_counter takes 2131231175, between the inline frn_centigrade (2131231174) and frn_day
        // (2131231176).
        frn_counter = 2131231175;
        frn_degree_symbol = 2131231177;
        frn_error_feed_load_failed = 2131231179;
        frn_error_message_network = 2131231180;
        frn_error_message_unable_to_call = 2131231181;
        frn_error_message_unable_to_open_ad = 2131231182;
        frn_error_no_email_client = 2131231183;
        frn_error_search_article_failed = 2131231184;
        // frn_hour takes 2131231188, between the inline frn_framework_version (2131231187) and
        // frn_hourly_forecast (2131231189).
        frn_hour = 2131231188;
        frn_inch_placeholder = 2131231191;
        frn_inhg_placeholder = 2131231193;
        frn_layers_uppercase = 2131231194;
        frn_map_type_uppercase = 2131231196;
        frn_message_empty_feed = 2131231197;
        frn_message_empty_search_result = 2131231199;
        frn_miles_placeholder = 2131231200;
        frn_minute = 2131231201;
        frn_mph_placeholder = 2131231205;
        frn_my_location = 2131231206;
        frn_navigation_drawer_close = 2131231207;
        frn_navigation_drawer_open = 2131231208;
        frn_no_network = 2131231209;
        frn_notifications = 2131231210;
        frn_now = 2131231211;
        frn_overlays_uppercase = 2131231212;
        frn_percent_placeholder = 2131231213;
        frn_posted = 2131231215;
        frn_quiet_time_cancel = 2131231217;
        frn_quiet_time_set = 2131231219;
        frn_quiet_time_title = 2131231220;
        frn_recommendation_outbrain_url = 2131231226;
        frn_report_bug_body = 2131231229;
        frn_second = 2131231233;
        frn_section_type_breaking = 2131231234;
        frn_section_type_homepage = 2131231235;
        frn_send_email = 2131231236;
        // These frn_setting_key_ assignments run 2131231238 to 2131231245 and resume at
        // 2131231247. Number 2131231246 belongs to the inline frn_setting_key_quiet_time.
        frn_setting_key_enable_quiet_time = 2131231238;
        frn_setting_key_info = 2131231239;
        frn_setting_key_info_about = 2131231240;
        frn_setting_key_info_app_version = 2131231241;
        frn_setting_key_info_framework_version = 2131231242;
        frn_setting_key_info_legal = 2131231243;
        frn_setting_key_info_tos = 2131231244;
        frn_setting_key_notifications = 2131231245;
        frn_setting_key_quiet_time_from = 2131231247;
        frn_setting_key_quiet_time_to = 2131231248;
        frn_setting_key_support_call_us = 2131231249;
        frn_setting_key_support_report_bug = 2131231250;
        frn_setting_key_support_send_tip = 2131231251;
        frn_setting_key_support_share_photo = 2131231252;
        frn_sponsored_by = 2131231256;
        frn_toast_feed_refresh_failed = 2131231262;
        frn_toast_video_load_failed = 2131231263;
        frn_toast_wsi_map_not_configured = 2131231264;
        frn_today = 2131231265;
        frn_today_forecast_update_time = 2131231267;
        frn_today_news = 2131231268;
        frn_unavailable_article = 2131231273;
        frn_updated_full_date = 2131231275;
        // The fourteen frn_weather_detail_ assignments run without a gap from 2131231278 to
        // 2131231291.
        frn_weather_detail_24_hour_precipitation = 2131231278;
        frn_weather_detail_3_hour_precipitation = 2131231279;
        frn_weather_detail_6_hour_precipitation = 2131231280;
        frn_weather_detail_dew_point = 2131231281;
        frn_weather_detail_feels_like = 2131231282;
        frn_weather_detail_heat_index = 2131231283;
        frn_weather_detail_humidity = 2131231284;
        frn_weather_detail_precipitation = 2131231285;
        frn_weather_detail_pressure = 2131231286;
        frn_weather_detail_visibility = 2131231287;
        frn_weather_detail_wind_chill = 2131231288;
        frn_weather_detail_wind_direction = 2131231289;
        frn_weather_detail_wind_gust_speed = 2131231290;
        frn_weather_detail_wind_speed = 2131231291;
        frn_weather_severe_alert_placeholder = 2131231294;
        frn_x_day_forecast = 2131231296;
        google_analytics_tracker_id = 2131231311;
        hockey_app_id = 2131231314;
        manual_crash = 2131231325;
        optimizely_api_token = 2131231339;
        partner_id = 2131231342;
        retrieved_user_id = 2131231345;
        // The caption key assignments skip 2131231370, which the inline setting_key_caption_style
        // holds, and then continue at 2131231371.
        setting_key_caption_background_color = 2131231365;
        setting_key_caption_background_opacity = 2131231366;
        setting_key_caption_edge_color = 2131231367;
        setting_key_caption_edge_style = 2131231368;
        setting_key_caption_font_type = 2131231369;
        setting_key_caption_text_color = 2131231371;
        setting_key_caption_text_opacity = 2131231372;
        setting_key_caption_text_size = 2131231373;
        setting_key_caption_text_style = 2131231374;
        setting_key_enable_caption = 2131231375;
        setting_key_enable_notification = 2131231376;
        // The last assignment in the block; test_feed_parse is also the highest value the block
        // assigns.
        test_feed_parse = 2131231406;
    }
}
