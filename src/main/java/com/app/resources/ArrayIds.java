package com.app.resources;

/**
 * Array resource ids.
 */
public final class ArrayIds {
    /**
     * Array ids use type byte 0x0d: 2131558400 is 0x7F0D0000, entry 0. Blank finals are set in the
     * static block, so callers do not inline them.
     */
    public static final int frn_layer_values;
    public static final int frn_layers;
    public static final int frn_map_type_values;
    public static final int frn_map_types;
    public static final int frn_overlay_values;
    public static final int frn_overlays;

    static {
        frn_layer_values = 2131558400;
        frn_layers = 2131558401;
        frn_map_type_values = 2131558402;
        frn_map_types = 2131558403;
        frn_overlay_values = 2131558404;
        frn_overlays = 2131558405;
    }
}
