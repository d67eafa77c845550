/*
 * Holds one cached result list together with the uptime in milliseconds at which ContentCache
 * stored it.
 */
package com.sydania.news.support;

import com.sydania.news.rss.model.FeedItem;

import java.util.List;

class CacheEntry {
    public final long timestamp;
    public final List<FeedItem> results;

    CacheEntry(long timestamp, List<FeedItem> results) {
        this.timestamp = timestamp;
        this.results = results;
    }
}
