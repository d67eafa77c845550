/*
 * Mutable key and value pair; nothing here sets flagged, so it stays false.
 */
package com.fentario.sdk.model;

public class TrackedItem {
    public String key;
    public String value;
    private boolean flagged = false;
    public boolean getFlagged() {
        return flagged;
    }
}
