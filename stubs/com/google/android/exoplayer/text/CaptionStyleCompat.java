/*
 * Stand-in for ExoPlayer 1.x's text.CaptionStyleCompat (com.google.android.exoplayer, not
 * served): the colours, edge and typeface that SubtitleLayout draws captions with.
 */
package com.google.android.exoplayer.text;

import android.graphics.Typeface;

/**
 * Unlike the library, this stub has no factory that builds a style from the system caption
 * settings, and it stores the six values as passed.
 */
public final class CaptionStyleCompat {
    public static final int EDGE_TYPE_NONE = 0;
    public static final int EDGE_TYPE_OUTLINE = 1;
    public static final int EDGE_TYPE_DROP_SHADOW = 2;
    public static final int EDGE_TYPE_RAISED = 3;
    public static final int EDGE_TYPE_DEPRESSED = 4;

    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    public final int edgeType;
    public final int edgeColor;
    public final Typeface typeface;

    public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, int edgeType,
                              int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }
}
