/*
 * Keeps one process-wide cache of search results by query and of single feed items by link or
 * alias. putResults stores a list under its query with the current uptime and registers each of
 * its items, getResults returns that list only while it is under five minutes old, and getItem
 * finds an item by key. Every public method is synchronized on the single instance, so the three
 * collections are updated together.
 */
package com.sydania.news.support;

import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.LruCache;

import com.sydania.news.rss.model.FeedItem;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ContentCache {
    private static final String TAG = ContentCache.class.getSimpleName();
    private static final ContentCache instance = new ContentCache();

    /**
     * Entries are sized by their item count, so the 150 limit caps the total number of cached feed
     * items across all queries, not the number of queries.
     */
    private final LruCache<String, CacheEntry> searchCache = new LruCache<String, CacheEntry>(150) {
        @Override
        protected int sizeOf(String key, CacheEntry entry) {
            return entry.results.size();
        }
    };
    /**
     * Items are held weakly, so getItem can still find an item after itemsByKey evicts it, but
     * only while something else still references that item.
     */
    private final Set<FeedItem> itemSet = Collections.newSetFromMap(new WeakHashMap<FeedItem, Boolean>());
    private final LruCache<String, FeedItem> itemsByKey = new LruCache<String, FeedItem>(150);

    private ContentCache() {
    }

    /**
     * Uptime stops during deep sleep, so the five-minute expiry counts only awake time.
     */
    private static long now() {
        return SystemClock.uptimeMillis();
    }

    public static ContentCache getInstance() {
        return instance;
    }

    public synchronized void putResults(String query, List<FeedItem> feedItems) {
        searchCache.put(query, new CacheEntry(now(), feedItems));
        Log.d(TAG, "Save cache - " + query);
        for (FeedItem feedItem : feedItems) {
            // A null query stores each item only under its own link.
            putItem(null, feedItem);
        }
    }

    public synchronized void putItem(String query, FeedItem feedItem) {
        itemSet.add(feedItem);
        itemsByKey.put(feedItem.getLink(), feedItem);
        if (query != null && !query.equals(feedItem.getLink())) {
            itemsByKey.put(query, feedItem);
        }
    }

    public synchronized List<FeedItem> getResults(String query) {
        CacheEntry cacheEntry = searchCache.get(query);
        if (cacheEntry != null) {
            // Example: stored at uptime 1,000 ms and read at 301,000 ms gives 300,000, which is
            // not under 300,000, so the entry counts as expired and is removed.
            if (now() - cacheEntry.timestamp < DateUtils.MINUTE_IN_MILLIS * 5) {
                Log.d(TAG, "Hit cache - " + query);
                return cacheEntry.results;
            } else {
                Log.d(TAG, "Cache expired - " + query);
                searchCache.remove(query);
            }
        }

        return null;
    }

    public synchronized FeedItem getItem(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // check exact URL first
        FeedItem exactMatch = itemsByKey.get(url);
        if (exactMatch == null) {
            // check links
            for (FeedItem item : itemSet) {
                if (item.getLink().equals(url)) {
                    return item;
                }
            }
        }

        return exactMatch;
    }
}
