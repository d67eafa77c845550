package com.sydania.news.support;

import android.graphics.Color;

/**
 * Colour arithmetic for the brand colours.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * The colour with its brightness multiplied by factor (0.8 gives a darker shade), alpha kept.
     */
    public static int darken(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
