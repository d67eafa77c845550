package com.app.resources;

/**
 * Resource ids in the layout of an R class, for the few callers that read them that way. Each
 * points at the holder that keeps the name's number.
 */
public final class R {
    public static final class string {
        public static final int test_feed_parse = ResourceIds.test_feed_parse;
        public static final int original_var_label = ResourceIds.original_var_label;
        public static final int row_title_error = ResourceIds.row_title_error;
        public static final int row_title_event = ResourceIds.row_title_event;
        public static final int timestamp_just_now_label = ResourceIds.timestamp_just_now_label;
    }

    public static final class drawable {
        public static final int ad_background = DrawableIds.ad_background;
        public static final int ic_info_black_18dp = DrawableIds.ic_info_black_18dp;
    }

    public static final class layout {
        public static final int row_log = LayoutIds.row_log;
    }

    public static final class id {
        public static final int type = ViewIds.type;
        public static final int desc = ViewIds.desc;
        public static final int timeStamp = ViewIds.timeStamp;
        public static final int icon = ViewIds.icon;
    }

    public static final class styleable {
        public static final int[] BorderAdUnit = com.sydania.news.R.styleable.BorderAdUnit;
        public static final int BorderAdUnit_maxHeight = com.sydania.news.R.styleable.BorderAdUnit_maxHeight;
    }
}
