/*
 * Stand-in for ExoPlayer 1.x's ParserException (com.google.android.exoplayer, not served by a
 * registry): a media file that can't be parsed.
 */
package com.google.android.exoplayer;

import java.io.IOException;

public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }
}
