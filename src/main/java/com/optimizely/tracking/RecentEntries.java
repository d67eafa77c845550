package com.optimizely.tracking;

import java.util.LinkedList;

// Keeps the initial entry of an element along with its recent entries
public class RecentEntries extends LinkedList<CacheEntry> {

    /**
     * The element's first entry, kept outside the list so that clearing the list keeps it.
     */
    final CacheEntry entry;

    public RecentEntries(CacheEntry entry) {
        this.entry = entry;
    }
}
