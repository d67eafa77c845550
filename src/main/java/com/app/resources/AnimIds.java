package com.app.resources;

/**
 * Animation resource ids.
 */
public final class AnimIds {
    /**
     * Animation ids use type byte 0x04: 2130968576 is 0x7F040000, entry 0. Blank finals are set in the
     * static block, so callers do not inline them.
     */
    public static final int frn_slide_in_up;
    public static final int frn_slide_out_down;

    static {
        frn_slide_in_up = 2130968576;
        frn_slide_out_down = 2130968577;
    }
}
