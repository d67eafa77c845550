package com.app.resources;

/**
 * Bool resource ids.
 */
public final class BoolIds {
    /**
     * Bool ids use type byte 0x09: 2131296256 is 0x7F090000, entry 0. Blank finals are set in the
     * static block, so callers do not inline them.
     */
    public static final int enable_debug_features;

    static {
        enable_debug_features = 2131296256;
    }
}
