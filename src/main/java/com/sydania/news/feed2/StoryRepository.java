/*
 * Loads story feeds, single stories and widgets through FeedParser, keeping results in the shared
 * ContentCache. Pages and stories are fetched under a per-key lock, so concurrent callers for the
 * same query or story wait for one another and a caller that waited can find the earlier result
 * cached; a forced page load takes no lock. The async methods hand the same work to a five-thread
 * pool through StoryListCallable and StoryCallable. A failed network load yields null and leaves
 * the cache unchanged.
 */
package com.sydania.news.feed2;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sydania.news.App;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.feed.model.WidgetItem;
import com.sydania.news.feed.FeedParser;
import com.sydania.news.support.ContentCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.map.AbstractReferenceMap.ReferenceStrength;
import org.apache.commons.collections4.map.ReferenceMap;
import org.apache.commons.lang3.StringUtils;

public class StoryRepository {
    /**
     * At most five submitted loads run at the same time; further submissions wait in the pool's
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Maps a query or story key to its lock. Values are weak, so an entry can be cleared once no
     * thread holds its lock object; since a holder keeps it reachable, all concurrent callers for
     * one key share one lock.
     */
    private static Map<String, Lock> locks = new ReferenceMap<>(ReferenceStrength.HARD, ReferenceStrength.WEAK);

    /**
     * Synchronized so the get-then-put is atomic; without it two threads could each create a lock
     * for the same key and not exclude each other.
     */
    private static synchronized Lock lockFor(String id) {
        Lock l = locks.get(id);
        if (l == null) {
            l = new ReentrantLock();
            locks.put(id, l);
        }
        return l;
    }

    public static Future<List<FeedItem>> fetchStoriesAsync(String query, int count, int startIndex, boolean forceFetch) {
        return executor.submit(new StoryListCallable(query, count, startIndex, forceFetch));
    }

    public static Future<FeedItem> fetchStoryAsync(@NonNull Context context, @NonNull String storyId) {
        return executor.submit(new StoryCallable(context, storyId));
    }

    @Nullable
    public static List<FeedItem> fetchStories(String query, int count, int start) {

        return loadStories(query, count, start, false);
    }

    /**
     * Load stories with possible cache skip
     *
     * @param query      feed URL
     * @param count      story count
     * @param start      start index
     * @param forceFetch skip the cache (and the lock) and always fetch from the network
     * @return list of story items, null on fail
     */
    @Nullable
    public static List<FeedItem> loadStories(String query, int count, int start, boolean forceFetch) {
        // A forced load takes no lock, so it neither waits for nor blocks an ongoing load of the
        // same query.
        Lock lock = forceFetch ? null : lockFor(query);
        if (lock != null) lock.lock();
        try {
            return fetchStoryPage(query, count, start, forceFetch);
        } finally {
            if (lock != null) lock.unlock();
        }
    }

    @Nullable
    public static FeedItem getStory(@NonNull String storyId) {
        // Locks on the URL, so concurrent requests for one story make one network fetch and the
        // others read the cached item.
        Lock lock = lockFor(storyId);
        lock.lock();
        try {
            return fetchStory(storyId);
        } finally {
            lock.unlock();
        }
    }

    public static FeedItem resolveStoryLocked(Context context, String storyId) {
        Lock lock = lockFor(storyId);
        lock.lock();
        try {
            return resolveStory(context, storyId);
        } finally {
            lock.unlock();
        }
    }

    @Nullable
    public static WidgetItem loadWidget(@NonNull Context context, @NonNull String widgetId) {
        String apiKey = getApiKey(context);
        return fetchWidget(apiKey, widgetId);
    }

    @Nullable
    public static WidgetItem fetchWidget(String apiKey, String widgetId) {
        if (!TextUtils.isEmpty(widgetId) && !TextUtils.isEmpty(apiKey)) {
            // The base comes from the news.server.stories system property with a built-in default;
            // for widget w and key k the result is
            // <base>/feed/stories/w/widgets?apiKey=k&alt=json.
            String url = Uri.parse(System.getProperty("news.server.stories", "https://developer.worldnow.com") + "/feed/stories/").buildUpon()
                    .appendPath(widgetId)
                    .appendPath("widgets")
                    .appendQueryParameter("apiKey", apiKey)
                    .appendQueryParameter("alt", "json")
                    .toString();

            // Goes through getStory, so the fetch is locked and cached under this URL and also
            // gets the clienttype and config parameters; the cast assumes the parser returns a
            // WidgetItem for this endpoint.
            return (WidgetItem) getStory(url);
        } else return null;
    }


    /**
     * url is both the cache key and the unmodified feed address; a page is served from the cache
     * only when the cached list already reaches start + count.
     */
    @Nullable
    private static List<FeedItem> fetchStoryPage(String url, int count, int start, boolean forceFetch) {

        ContentCache mCache = ContentCache.getInstance();
        List<FeedItem> cached = mCache.getResults(url);

        if (!forceFetch && cached != null) {
            int size = cached.size();
            // Integer.MAX_VALUE means all cached items and is tested separately because start +
            // count would overflow. Example: 20 cached, start 10, count 10 gives 20 >= 20, so
            // items 10 to 19 are returned.
            if (size >= start + count || count == Integer.MAX_VALUE) {
                // the cache already covers the requested page
                int end = count == Integer.MAX_VALUE ? size : start + count;
                // subList is a view of the cached list, so it is copied to keep callers from
                // changing the cache.
                return new ArrayList<>(cached.subList(start, end));
            }
        }

        String numResults = Integer.toString(count);
        Uri.Builder modifiedUrl = Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("num-results", numResults);

        if (start > 0)
            modifiedUrl.appendQueryParameter("start-index", Integer.toString(start));

        List<FeedItem> entries = new FeedParser(modifiedUrl.toString()).loadEntries();

        if (entries != null) {
            // A first page replaces whatever was cached for the URL; the untrimmed list is cached
            // while the caller gets at most count items below. Example: count 10 with 12 parsed
            // caches 12 and returns 10.
            if (start == 0) {
                // no merge needed -- just cache the results
                mCache.putResults(url, entries);
            } else if (cached != null && cached.size() >= start) {
                // merge the results
                List<FeedItem> combinedEntries = new ArrayList<>(cached.subList(0, start));
                // Keeps cached items before start, appends the new page and drops older items from
                // start on. Example: 15 cached, start 10: items 0 to 9 plus the new page are
                // cached, and the page is returned untrimmed.
                combinedEntries.addAll(entries);
                mCache.putResults(url, combinedEntries);
                return entries;
            }

            // Reached for first pages and for later pages that could not be merged, which are
            // returned but not cached.
            if (entries.size() > count)
                entries = new ArrayList<>(entries.subList(0, count));
        }

        return entries;
    }


    public static FeedItem fetchStory(@NonNull String url) {
        ContentCache mCache = ContentCache.getInstance();
        FeedItem feedItem = mCache.getItem(url);

        if (feedItem == null) {
            String modifiedUrl = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("clienttype", "rssstory")
                    .appendQueryParameter("config", "media")
                    .toString();

            List<FeedItem> entries = new FeedParser(modifiedUrl).loadEntries();
            if (entries != null && !entries.isEmpty()) {
                feedItem = entries.get(0);

                // Cached under the caller's URL, not the one with added parameters, so the lookup
                // above matches next time.
                mCache.putItem(url, feedItem);
            } else {
                feedItem = null;
            }
        }

        return feedItem;
    }


    /**
     * Order: cache, then the id-based API when the extracted id passes StringUtils.isNotBlank, then storyId fetched
     * as a URL.
     */
    public static FeedItem resolveStory(@NonNull Context context, @NonNull String storyId) {
        // The cache key is the raw storyId for both fetch routes, so a later call with the same
        // storyId hits the cache whichever route succeeded.
        ContentCache mCache = ContentCache.getInstance();
        FeedItem story = mCache.getItem(storyId);

        if (story == null) {
            String id = extractStoryId(storyId);

            if (StringUtils.isNotBlank(id)) {
                String apiKey = getApiKey(context);
                story = fetchStoryById(apiKey, id);
                if (story != null) {
                    mCache.putItem(storyId, story);
                    return story;
                }
            }
            story = fetchStory(storyId);
        }

        return story;
    }

    /**
     * Builds <base>/feed/stories/<id>?apikey=...&alt=json from the same system property as
     * fetchWidget and returns the first parsed item or null; the caller does the caching.
     */
    @Nullable
    public static FeedItem fetchStoryById(@NonNull String apiKey, @NonNull String id) {

        FeedItem story = null;
        String url = Uri.parse(System.getProperty("news.server.stories", "https://developer.worldnow.com") + "/feed/stories").buildUpon()
                .appendPath(id)
                .appendQueryParameter("apikey", apiKey)
                .appendQueryParameter("alt", "json")
                .toString();


        List<FeedItem> items = new FeedParser(url).loadEntries();
        if (null != items && !items.isEmpty()) {
            story = items.get(0);
        }

        return story;
    }

    /**
     * Returns the path segment after the id key, or null when the key is absent or is the last
     * segment. Example: path /news/story/abc on another host has segments news, story, abc, giving
     * abc.
     */
    @Nullable
    private static String extractStoryId(@NonNull String res) {
        String id = null;
        Uri url = Uri.parse(res);
        String idKey;
        // The one host named here uses stories as the key; every other host uses story.
        switch (url.getHost()) {
            case "developer.worldnow.com":
                idKey = "stories";
                break;
            default:
                idKey = "story";
                break;
        }

        List<String> segments = url.getPathSegments();
        int index = segments.indexOf(idKey);
        if (index >= 0 && index < segments.size() - 1) {
            id = segments.get(index + 1);
        }

        return id;
    }


    /**
     * Requires the application context to be the App class; the cast fails otherwise.
     */
    private static String getApiKey(@NonNull Context context) {
        App mApp = (App) context.getApplicationContext();
        return mApp.getManifest().getApiKey();
    }
}
