package com.app.resources;

/**
 * Style resource ids.
 */
public final class StyleIds {
    /**
     * Style ids use type byte 0x0e: 2131623936 is 0x7F0E0000, entry 0. Blank finals are set in the
     * static block, so callers do not inline them.
     */
    public static final int BottomSheet;

    static {
        BottomSheet = 2131623936;
    }
}
