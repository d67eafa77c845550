/*
 * Holds a flat table of named int identifiers in one final class, with no methods and no logic
 * beyond setting fields. Most names get their number from an inline literal, which makes them
 * compile-time constants that javac copies into any class that reads them. The rest are blank
 * finals filled in by the single static block at the end, so readers fetch those from this class
 * at run time, and touching one of them triggers this class's initialization. Because every field
 * is final, no value can change once class initialization completes.
 */
package com.app.resources;

/**
 * Declared final so no subclass can add or shadow names. With no constructor written, Java
 * supplies a public no-argument one, but every member is static, so an instance carries nothing.
 */
public final class ViewIds {

    /**
     * An inline literal makes this a constant variable. A class that reads ViewIds.BANNER is
     * compiled with 2131755035 in place of the field access, so if this number changes, callers
     * built against the old value keep 2131755035 until they are recompiled.
     */
    public static final int BANNER = 2131755035;

    public static final int MEDIUM_RECTANGLE = 2131755036;

    public static final int TABLET_BANNER = 2131755037;

    public static final int TABLET_RECTANGLE = 2131755038;

    /**
     * Being a constant expression, this value can appear as a case label in a switch statement or
     * as an annotation element argument; the blank finals below cannot.
     */
    public static final int action0 = 2131755324;

    public static final int action_bar = 2131755139;

    public static final int action_bar_activity_content = 2131755008;

    public static final int action_bar_container = 2131755138;

    public static final int action_bar_root = 2131755134;

    public static final int action_bar_spinner = 2131755009;

    public static final int action_bar_subtitle = 2131755108;

    public static final int action_bar_title = 2131755107;

    public static final int action_button = 2131755371;

    public static final int action_buttons = 2131755374;

    public static final int action_context_bar = 2131755140;

    public static final int action_divider = 2131755328;

    public static final int action_menu_divider = 2131755010;

    public static final int action_menu_presenter = 2131755011;

    public static final int action_mode_bar = 2131755136;

    public static final int action_mode_bar_stub = 2131755135;

    public static final int action_mode_close_button = 2131755109;

    /**
     * Blank final with no initializer here. Java requires it to be assigned exactly once before
     * the static block finishes, and the matching line in that block does so. Dropping that line,
     * or assigning the field a second time, is a compile error, not a runtime one.
     */
    public static final int action_refresh;

    public static final int action_settings = 2131755393;

    /**
     * Not a constant expression, so javac leaves a real field read in each caller. A new number
     * set in the static block reaches every caller once this class is rebuilt and loaded, with no
     * recompilation of the callers.
     */
    public static final int action_share;

    public static final int activity_chooser_view_content = 2131755110;

    public static final int activity_log = 2131755391;

    public static final int adjust_height = 2131755074;

    public static final int adjust_width = 2131755075;

    public static final int adview_rectangle = 2131755345;

    public static final int alert = 2131755373;

    public static final int alertTitle = 2131755122;

    public static final int always = 2131755079;

    public static final int always_allow = 2131755093;

    public static final int auto = 2131755087;

    public static final int automatic = 2131755102;

    public static final int averta_bold = 2131755065;

    public static final int averta_light = 2131755066;

    public static final int averta_regular = 2131755067;

    public static final int beginning = 2131755072;

    public static final int bottom = 2131755046;

    public static final int box_count = 2131755099;

    /**
     * These literals are int, so each value must stay at or below 2147483647. A literal past that
     * limit is rejected by the compiler rather than wrapping to a negative number.
     */
    public static final int buoy_geo_callout_date = 2131755170;

    public static final int buoy_geo_callout_first_column = 2131755171;

    public static final int buoy_geo_callout_name = 2131755169;

    public static final int buoy_geo_callout_second_column = 2131755172;

    public static final int buoy_geocallout_content = 2131755168;

    public static final int button = 2131755100;

    public static final int button2 = 2131755159;

    public static final int buttonBar = 2131755164;

    public static final int buttonPanel = 2131755117;

    public static final int cancel_action = 2131755325;

    public static final int center = 2131755047;

    public static final int center_horizontal = 2131755048;

    public static final int center_vertical = 2131755049;

    public static final int checkbox = 2131755131;

    public static final int chronometer = 2131755331;

    public static final int clip_horizontal = 2131755061;

    public static final int clip_vertical = 2131755062;

    public static final int close = 2131755372;

    public static final int close_button = 2131755363;

    public static final int collapseActionView = 2131755080;

    public static final int com_facebook_body_frame = 2131755176;

    public static final int com_facebook_button_xout = 2131755178;

    public static final int com_facebook_fragment_container = 2131755174;

    public static final int com_facebook_login_activity_progress_bar = 2131755175;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131755180;

    public static final int com_facebook_tooltip_bubble_view_text_body = 2131755179;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131755177;

    public static final int compatibility_mode = 2131755094;

    public static final int container = 2131755366;

    public static final int contentPanel = 2131755123;

    public static final int custom = 2131755129;

    public static final int customPanel = 2131755128;

    public static final int dark = 2131755088;

    public static final int date = 2131755375;

    public static final int decor_content_parent = 2131755137;

    public static final int default_activity_button = 2131755113;

    public static final int delete = 2131755396;

    public static final int desc = 2131755349;

    public static final int design_menu_item_action_area = 2131755187;

    public static final int design_menu_item_action_area_stub = 2131755186;

    public static final int design_menu_item_text = 2131755185;

    public static final int design_navigation_view = 2131755184;

    public static final int disableHome = 2131755028;

    public static final int display_always = 2131755103;

    public static final int done = 2131755166;

    public static final int dummy_button = 2131755162;

    public static final int edit_query = 2131755141;

    public static final int end = 2131755050;

    public static final int end_padder = 2131755336;

    public static final int enterAlways = 2131755039;

    public static final int enterAlwaysCollapsed = 2131755040;

    public static final int error = 2131755368;

    public static final int exitUntilCollapsed = 2131755041;

    public static final int expList = 2131755163;

    public static final int expand_activities_button = 2131755111;

    public static final int expanded_menu = 2131755130;

    public static final int fill = 2131755063;

    public static final int fill_horizontal = 2131755064;

    public static final int fill_vertical = 2131755051;

    public static final int fixed = 2131755090;

    /**
     * The frn_ prefix does not mark one style. This field is blank and set in the static block,
     * while neighbours such as frn_article_recommendation_recycler_view and frn_banner_ad are
     * inline constants, so the prefix alone does not tell whether a name is copied into callers.
     */
    public static final int frn_ago;

    public static final int frn_article_recommendation_recycler_view = 2131755236;

    public static final int frn_author_name;

    /**
     * Inline constant, although frn_banner_ad_stub just below is a blank final. A switch covering
     * both can use this one as a case label but not frn_banner_ad_stub, which would need an if
     * comparing against the field.
     */
    public static final int frn_banner_ad = 2131755269;

    public static final int frn_banner_ad_stub;

    public static final int frn_button_layers;

    public static final int frn_button_my_location;

    public static final int frn_by;

    public static final int frn_caption_button;

    public static final int frn_category;

    public static final int frn_container;

    public static final int frn_controls_root;

    public static final int frn_counter;

    public static final int frn_drawer_layout;

    public static final int frn_exit_button;

    public static final int frn_fragment_map;

    public static final int frn_fullscreen_button;

    public static final int frn_hourly_forecast_recycler_view;

    public static final int frn_image_arrow;

    public static final int frn_image_icon;

    public static final int frn_image_legend;

    public static final int frn_image_logo;

    public static final int frn_image_selected;

    public static final int frn_image_story;

    public static final int frn_image_thumbnail;

    public static final int frn_image_weather_condition_indicator;

    public static final int frn_inbox_list;

    public static final int frn_inbox_sticky_holder;

    public static final int frn_layout_container;

    public static final int frn_layout_image;

    public static final int frn_layout_root;

    public static final int frn_loading_view;

    public static final int frn_map_view;

    public static final int frn_menu_settings;

    /**
     * The four frn_nav_group_ fields are inline constants, while the frn_nav_ fields that follow,
     * such as frn_nav_homepage, are blank finals. Moving a field between the two styles changes
     * whether callers must be recompiled after its number changes.
     */
    public static final int frn_nav_group_manage = 2131755378;

    public static final int frn_nav_group_message = 2131755380;

    public static final int frn_nav_group_shortcut = 2131755384;

    public static final int frn_nav_group_utility = 2131755382;

    /**
     * Blank final, so it cannot be passed as an int annotation element, because annotation
     * elements need constant expressions; frn_nav_group_manage above is allowed there.
     */
    public static final int frn_nav_homepage;

    public static final int frn_nav_inbox;

    public static final int frn_nav_menu_group_category;

    public static final int frn_nav_radar;

    public static final int frn_nav_search;

    public static final int frn_nav_settings;

    public static final int frn_nav_traffic;

    public static final int frn_nav_view;

    public static final int frn_nav_weather;

    public static final int frn_page_indicator;

    public static final int frn_play_button;

    public static final int frn_play_indicator_image;

    public static final int frn_progress_bar;

    public static final int frn_progress_bar_loading;

    public static final int frn_published_date;

    public static final int frn_recycler_view;

    public static final int frn_search_message;

    public static final int frn_search_results_view;

    public static final int frn_search_view;

    /**
     * Inline constant. A test such as id == ViewIds.frn_slideshow_item compiles to a comparison
     * against 2131755266 directly, with no access to this class and no class initialization
     * triggered.
     */
    public static final int frn_slideshow_item = 2131755266;

    public static final int frn_splash_screen_image = 2131755208;

    public static final int frn_story_list_sticky_holder;

    public static final int frn_story_recycler_view;

    public static final int frn_subtitle;

    public static final int frn_swipe_refresh_layout;

    public static final int frn_tabs;

    public static final int frn_target_image_view;

    public static final int frn_text_category_name;

    public static final int frn_text_category_pill;

    public static final int frn_text_counter;

    public static final int frn_text_credit;

    public static final int frn_text_day;

    public static final int frn_text_description;

    public static final int frn_text_empty;

    public static final int frn_text_headline;

    public static final int frn_text_high_temperature;

    public static final int frn_text_layout;

    public static final int frn_text_low_temperature;

    public static final int frn_text_moon_phase;

    public static final int frn_text_moon_phase_title;

    public static final int frn_text_moonrise;

    public static final int frn_text_moonrise_title;

    public static final int frn_text_moonset;

    public static final int frn_text_moonset_title;

    public static final int frn_text_name;

    public static final int frn_text_precipitation;

    public static final int frn_text_source_name;

    public static final int frn_text_story_headline;

    public static final int frn_text_sunrise;

    public static final int frn_text_sunrise_title;

    public static final int frn_text_sunset;

    public static final int frn_text_sunset_title;

    public static final int frn_text_temperature;

    public static final int frn_text_time;

    public static final int frn_text_timestamp;

    public static final int frn_text_title;

    public static final int frn_text_today_forecast_title;

    public static final int frn_text_updated_at;

    public static final int frn_text_video_forecast_title;

    public static final int frn_text_weather_condition_city_name;

    public static final int frn_text_weather_condition_description;

    public static final int frn_text_weather_condition_high_temperature;

    public static final int frn_text_weather_condition_low_temperature;

    public static final int frn_text_weather_condition_temperature;

    public static final int frn_text_wind_speed;

    public static final int frn_text_x_day_forecast_title;

    public static final int frn_timestamp;

    public static final int frn_title;

    public static final int frn_toolbar;

    public static final int frn_updated_date;

    public static final int frn_video_container;

    public static final int frn_video_player;

    public static final int frn_video_player_stub;

    public static final int frn_video_view;

    public static final int frn_view_cover;

    public static final int frn_view_image_slide_show;

    public static final int frn_weather_detail_name;

    public static final int frn_weather_detail_value;

    public static final int frn_weather_icon;

    public static final int frn_weather_temperature;

    public static final int frn_web_view;

    public static final int frn_widget_slideshow_view;

    public static final int frn_x_day_forecast_recycler_view;

    /**
     * Inline constants resume after the frn_ run. Only the names assigned in the static block are
     * blank finals, so that block is the full list of fields read at run time.
     */
    public static final int fullscreen_content = 2131755160;

    public static final int fullscreen_content_controls = 2131755161;

    public static final int gc_coastal_row = 2131755312;

    public static final int gc_type_specific_content = 2131755322;

    public static final int gc_ww_row = 2131755317;

    public static final int geo_callout_close_btn = 2131755321;

    public static final int geo_callout_content = 2131755310;

    public static final int geo_callout_costal_desc = 2131755313;

    public static final int geo_callout_icon = 2131755315;

    public static final int geo_callout_legend_hurricane_legend_label = 2131755314;

    public static final int geo_callout_list_separator = 2131755173;

    public static final int geo_callout_text = 2131755316;

    public static final int geo_callout_title = 2131755320;

    public static final int geo_callout_ww_desc = 2131755319;

    public static final int geo_callout_ww_title = 2131755318;

    public static final int home = 2131755013;

    public static final int homeAsUp = 2131755029;

    public static final int hybrid = 2131755076;

    public static final int icon = 2131755115;

    public static final int iconFrame = 2131755346;

    public static final int icon_only = 2131755084;

    public static final int ifRoom = 2131755081;

    public static final int image = 2131755112;

    public static final int in_app_message = 2131755364;

    public static final int info = 2131755335;

    public static final int inline = 2131755101;

    public static final int inter_nav_menu = 2131755014;

    public static final int interstitial_ad_view = 2131755015;

    public static final int item_touch_helper_previous_elevation = 2131755016;

    public static final int large = 2131755105;

    public static final int left = 2131755052;

    public static final int light = 2131755089;

    public static final int line1 = 2131755329;

    public static final int line3 = 2131755333;

    public static final int list = 2131755167;

    public static final int list_item = 2131755114;

    /**
     * A read of this field from another class first runs this class's initialization. In a
     * class-initialization cycle where the static block is already in progress, a read that
     * happens before this field's assignment sees the default 0 instead of 2131755220.
     */
    public static final int list_locations;

    public static final int listMode = 2131755025;

    /**
     * loadFailed and loadProgress are camel case, unlike most names here. Java names are
     * case-sensitive, so a reflective lookup such as getField("load_failed") throws
     * NoSuchFieldException instead of finding this field.
     */
    public static final int loadFailed;

    public static final int loadProgress;

    public static final int mark_read = 2131755395;

    public static final int media_actions = 2131755327;

    public static final int merriweather_bold = 2131755068;

    public static final int message_container = 2131755367;

    public static final int message_list_fragment = 2131755365;

    public static final int messenger_send_button = 2131755323;

    public static final int middle = 2131755073;

    public static final int mini = 2131755071;

    public static final int multiply = 2131755056;

    public static final int navigation_header_container = 2131755183;

    public static final int never = 2131755082;

    public static final int never_allow = 2131755095;

    public static final int never_display = 2131755104;

    public static final int none = 2131755030;

    public static final int normal = 2131755026;

    public static final int open_graph = 2131755096;

    public static final int page = 2131755097;

    public static final int parallax = 2131755044;

    public static final int parentPanel = 2131755119;

    public static final int pin = 2131755045;

    public static final int place_autocomplete_clear_button = 2131755339;

    public static final int place_autocomplete_powered_by_google = 2131755341;

    public static final int place_autocomplete_prediction_primary_text = 2131755343;

    public static final int place_autocomplete_prediction_secondary_text = 2131755344;

    public static final int place_autocomplete_progress = 2131755342;

    public static final int place_autocomplete_search_button = 2131755337;

    public static final int place_autocomplete_search_input = 2131755338;

    public static final int place_autocomplete_separator = 2131755340;

    /**
     * Reflection treats blank finals the same as constant fields, since both are public static
     * final ints. Reading pref_time or pref_title through Field.getInt initializes the class first
     * if needed, so the static block has already set the value.
     */
    public static final int pref_time;

    public static final int pref_title;

    public static final int primary = 2131755069;

    public static final int progressFrameLay = 2131755353;

    public static final int progress_circular = 2131755017;

    public static final int progress_horizontal = 2131755018;

    public static final int progress_indicator = 2131755311;

    public static final int quit = 2131755392;

    public static final int radio = 2131755133;

    public static final int reset = 2131755165;

    public static final int retry_button = 2131755369;

    public static final int right = 2131755053;

    /**
     * Nothing in this class checks that numbers are distinct. If two fields held the same value, a
     * caller comparing ids could not tell them apart, so check any new number against both the
     * inline literals and the static block.
     */
    public static final int root;

    public static final int sample_video_player = 2131755019;

    public static final int satellite = 2131755077;

    public static final int screen = 2131755057;

    public static final int scroll = 2131755042;

    public static final int scrollIndicatorDown = 2131755127;

    public static final int scrollIndicatorUp = 2131755124;

    public static final int scrollView = 2131755125;

    public static final int scrollable = 2131755091;

    public static final int search_badge = 2131755143;

    public static final int search_bar = 2131755142;

    public static final int search_button = 2131755144;

    public static final int search_close_btn = 2131755149;

    public static final int search_edit_frame = 2131755145;

    public static final int search_go_btn = 2131755151;

    public static final int search_mag_icon = 2131755146;

    public static final int search_plate = 2131755147;

    public static final int search_src_text = 2131755148;

    public static final int search_voice_btn = 2131755152;

    public static final int secondary = 2131755070;

    public static final int select_all = 2131755397;

    public static final int select_dialog_listview = 2131755153;

    public static final int shortcut = 2131755132;

    public static final int showCustom = 2131755031;

    public static final int showHome = 2131755032;

    public static final int showTitle = 2131755033;

    public static final int small = 2131755106;

    public static final int snackbar_action = 2131755182;

    public static final int snackbar_text = 2131755181;

    public static final int snap = 2131755043;

    public static final int spacer = 2131755118;

    public static final int splashContainer = 2131755350;

    public static final int splashImageStub = 2131755351;

    public static final int splashImageStubInf = 2131755352;

    public static final int splashImageView = 2131755354;

    public static final int splash_ad_view = 2131755020;

    public static final int split_action_bar = 2131755021;

    public static final int src_atop = 2131755058;

    public static final int src_in = 2131755059;

    public static final int src_over = 2131755060;

    public static final int standard = 2131755085;

    public static final int start = 2131755054;

    public static final int status_bar_latest_event_content = 2131755326;

    public static final int submit_area = 2131755150;

    public static final int swipe_container = 2131755370;

    /**
     * Adding another field of this kind takes two edits: the declaration here and one assignment
     * in the static block. The compiler rejects the class if the assignment is missing.
     */
    public static final int switch_location;

    public static final int tabMode = 2131755027;

    public static final int terrain = 2131755078;

    public static final int text = 2131755334;

    public static final int text2 = 2131755332;

    public static final int textSpacerNoButtons = 2131755126;

    public static final int textView = 2131755154;

    public static final int textView2 = 2131755155;

    public static final int textView3 = 2131755156;

    public static final int textView4 = 2131755157;

    public static final int textView5 = 2131755158;

    public static final int text_centigrade;

    public static final int text_empty_message;

    public static final int text_fahrenheit;

    public static final int text_location;

    public static final int text_message_load_feed;

    /**
     * Inline constant, while the text_ fields just above it, such as text_location, are blank
     * finals. The text_ prefix, like frn_, does not tell which style a field uses.
     */
    public static final int text_recommended = 2131755265;

    public static final int tide_callout_row_0 = 2131755362;

    public static final int tide_geo_callout_height_column = 2131755357;

    public static final int tide_geo_callout_name = 2131755360;

    public static final int tide_geo_callout_time_column = 2131755356;

    public static final int tide_geo_callout_type_column = 2131755358;

    public static final int tide_geocallout_content = 2131755359;

    public static final int tide_geocallout_table = 2131755361;

    public static final int tide_table_row = 2131755355;

    public static final int time = 2131755330;

    public static final int timeStamp = 2131755348;

    public static final int title = 2131755116;

    public static final int title_template = 2131755121;

    public static final int top = 2131755055;

    public static final int topPanel = 2131755120;

    public static final int type = 2131755347;

    public static final int unknown = 2131755098;

    public static final int up = 2131755022;

    public static final int useLogo = 2131755034;

    public static final int video_ad_ui_container = 2131755023;

    public static final int view_offset_helper = 2131755024;

    /**
     * The last blank final in declaration order. Its assignment closes the static block, and like
     * every field set there, callers read it from this class at run time rather than carrying a
     * copy.
     */
    public static final int webView;

    public static final int wide = 2131755086;

    public static final int withText = 2131755083;

    public static final int wrap_content = 2131755092;

    public static final int zoom_in_btn = 2131755376;

    /**
     * The last inline constant. The class has no methods, so the inline values are fixed at
     * compile time and the block-assigned ones once ViewIds is initialized.
     */
    public static final int zoom_out_btn = 2131755377;

    // Assigned here rather than inline so these ids are not compile-time constants.
    static {
        // Each statement gives one blank final its only value. The order of these lines matters
        // only to code that reads a field during initialization itself. Other classes cannot
        // observe the fields until the whole block has run, except in a circular-initialization
        // case.
        action_refresh = 2131755394;
        action_share = 2131755390;
        // Changing 2131755261 here and rebuilding only ViewIds changes what every caller reads for
        // frn_ago. The same change to BANNER's inline literal would leave already-compiled callers
        // holding 2131755035.
        frn_ago = 2131755261;
        frn_author_name = 2131755232;
        frn_banner_ad_stub = 2131755200;
        frn_button_layers = 2131755243;
        frn_button_my_location = 2131755242;
        frn_by = 2131755262;
        frn_caption_button = 2131755221;
        frn_category = 2131755251;
        frn_container = 2131755199;
        frn_controls_root = 2131755225;
        frn_counter = 2131755264;
        frn_drawer_layout = 2131755193;
        frn_exit_button = 2131755192;
        frn_fragment_map = 2131755210;
        frn_fullscreen_button = 2131755250;
        frn_hourly_forecast_recycler_view = 2131755282;
        frn_image_arrow = 2131755254;
        frn_image_icon = 2131755285;
        frn_image_legend = 2131755240;
        frn_image_logo = 2131755195;
        frn_image_selected = 2131755263;
        frn_image_story = 2131755257;
        frn_image_thumbnail = 2131755226;
        frn_image_weather_condition_indicator = 2131755276;
        frn_inbox_list = 2131755205;
        frn_inbox_sticky_holder = 2131755207;
        frn_layout_container = 2131755209;
        frn_layout_image = 2131755270;
        frn_layout_root = 2131755217;
        frn_loading_view = 2131755215;
        frn_map_view = 2131755239;
        frn_menu_settings = 2131755389;
        frn_nav_homepage = 2131755385;
        frn_nav_inbox = 2131755381;
        // Every statement here must name a field declared without an initializer. Assigning a
        // field that already has an inline value, such as frn_banner_ad, would not compile,
        // because a final field cannot be assigned twice.
        frn_nav_menu_group_category = 2131755012;
        frn_nav_radar = 2131755388;
        frn_nav_search = 2131755383;
        frn_nav_settings = 2131755379;
        frn_nav_traffic = 2131755387;
        frn_nav_view = 2131755201;
        frn_nav_weather = 2131755386;
        frn_page_indicator = 2131755229;
        frn_play_button = 2131755227;
        frn_play_indicator_image = 2131755258;
        frn_progress_bar = 2131755248;
        frn_progress_bar_loading = 2131755245;
        frn_published_date = 2131755234;
        frn_recycler_view = 2131755237;
        frn_search_message = 2131755214;
        frn_search_results_view = 2131755213;
        frn_search_view = 2131755212;
        frn_story_list_sticky_holder = 2131755247;
        frn_story_recycler_view = 2131755244;
        frn_subtitle = 2131755224;
        // These assignments run once, during class initialization, which the JVM performs under a
        // lock. Other threads that touch ViewIds wait until the block finishes and then see every
        // assigned value.
        frn_swipe_refresh_layout = 2131755204;
        frn_tabs = 2131755198;
        frn_target_image_view = 2131755309;
        frn_text_category_name = 2131755253;
        frn_text_category_pill = 2131755230;
        frn_text_counter = 2131755203;
        frn_text_credit = 2131755273;
        frn_text_day = 2131755306;
        frn_text_description = 2131755272;
        frn_text_empty = 2131755206;
        frn_text_headline = 2131755289;
        frn_text_high_temperature = 2131755308;
        frn_text_layout = 2131755271;
        frn_text_low_temperature = 2131755307;
        frn_text_moon_phase = 2131755299;
        frn_text_moon_phase_title = 2131755298;
        frn_text_moonrise = 2131755295;
        frn_text_moonrise_title = 2131755294;
        frn_text_moonset = 2131755297;
        frn_text_moonset_title = 2131755296;
        frn_text_name = 2131755302;
        frn_text_precipitation = 2131755286;
        frn_text_source_name = 2131755252;
        frn_text_story_headline = 2131755259;
        frn_text_sunrise = 2131755291;
        frn_text_sunrise_title = 2131755290;
        frn_text_sunset = 2131755293;
        frn_text_sunset_title = 2131755292;
        frn_text_temperature = 2131755284;
        frn_text_time = 2131755283;
        frn_text_timestamp = 2131755301;
        frn_text_title = 2131755216;
        frn_text_today_forecast_title = 2131755300;
        frn_text_updated_at = 2131755260;
        frn_text_video_forecast_title = 2131755303;
        frn_text_weather_condition_city_name = 2131755274;
        // If a static block threw, ViewIds would be left unusable: the first use would fail with
        // ExceptionInInitializerError and later uses with NoClassDefFoundError. Plain literal
        // assignments like these cannot throw.
        frn_text_weather_condition_description = 2131755277;
        frn_text_weather_condition_high_temperature = 2131755279;
        frn_text_weather_condition_low_temperature = 2131755278;
        frn_text_weather_condition_temperature = 2131755275;
        frn_text_wind_speed = 2131755287;
        frn_text_x_day_forecast_title = 2131755304;
        frn_timestamp = 2131755241;
        frn_title = 2131755231;
        frn_toolbar = 2131755194;
        frn_updated_date = 2131755233;
        frn_video_container = 2131755222;
        frn_video_player = 2131755191;
        frn_video_player_stub = 2131755238;
        frn_video_view = 2131755223;
        frn_view_cover = 2131755288;
        frn_view_image_slide_show = 2131755202;
        frn_weather_detail_name = 2131755280;
        frn_weather_detail_value = 2131755281;
        frn_weather_icon = 2131755196;
        frn_weather_temperature = 2131755197;
        frn_web_view = 2131755228;
        frn_widget_slideshow_view = 2131755235;
        frn_x_day_forecast_recycler_view = 2131755305;
        // After the frn_ assignments come the remaining blank finals without that prefix, from
        // list_locations through webView. Each must appear here exactly once.
        list_locations = 2131755220;
        loadFailed = 2131755190;
        loadProgress = 2131755189;
        pref_time = 2131755268;
        pref_title = 2131755267;
        root = 2131755211;
        switch_location = 2131755256;
        text_centigrade = 2131755219;
        text_empty_message = 2131755249;
        text_fahrenheit = 2131755218;
        text_location = 2131755255;
        text_message_load_feed = 2131755246;
        // Last assignment. Once the block completes, ViewIds is initialized and every field holds
        // the number written in this file.
        webView = 2131755188;
    }
}
