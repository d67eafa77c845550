/*
 * Stand-in for ExoPlayer 1.x's text.Subtitle (com.google.android.exoplayer, not served): a parsed
 * caption file, asked for the cues shown at a time.
 */
package com.google.android.exoplayer.text;

import java.util.List;

public interface Subtitle {
    /** The cues shown at timeUs (microseconds), in file order; empty when none. */
    List<Cue> getCues(long timeUs);
}
