/*
 * Stand-in for ExoPlayer 1.x's text.Cue (com.google.android.exoplayer, not served): one caption's
 * text.
 */
package com.google.android.exoplayer.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
