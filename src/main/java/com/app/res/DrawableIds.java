package com.app.res;

/**
 * Drawable resource ids of the slideshow widgets.
 */
public final class DrawableIds {
    /**
     * Drawable ids use type byte 0x02: 2130837718 is 0x7F0200D6, entry 214. Blank finals are set in the
     * static block, so callers do not inline them.
     */
    public static final int background_rectangle;
    public static final int frn_play_indicator;

    static {
        background_rectangle = 2130837718;
        frn_play_indicator = 2130837719;
    }
}
