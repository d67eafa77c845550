/*
 * Remembers recent values per screen and element id in a two-level map, where each element holds a
 * RecentEntries list. On first sight, record seeds an element with the value the view module
 * reports for it. After that, record either overwrites the newest entry while it is younger than
 * the time window or pushes a new entry, trimming the oldest. snapshot reads the newest value per
 * element of one screen, and keys lists every screen/element pair. find empties an element's list
 * and returns its seed entry, so later snapshots fall back to that seed.
 */
package com.optimizely.tracking;

import android.util.Pair;

import com.optimizely.OptimizelyViewModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCache {
    /**
     * Maps screen name to element id to that element's seed entry plus its recent entries, newest
     * first.
     */
    private final Map<String, Map<String, RecentEntries>> entries =
            new HashMap<String, Map<String, RecentEntries>>();
    private final int maxDepth;
    private final long windowMillis;
    private final OptimizelyViewModule viewModule;
    /**
     * Shared by all caches; every CacheEntry constructor takes and increments it, seed entries
     * included.
     */
    static int nextId = 0;

    public EventCache(OptimizelyViewModule viewModule) {
        // Defaults to a depth of 1 and a 200 ms merge window.
        this(1, 200, viewModule);
    }

    public EventCache(int maxDepth, long windowMillis, OptimizelyViewModule viewModule) {
        // Stored one higher than given: with 1, the trim loop cuts the list to 1 entry before each
        // push, so the list holds at most 2.
        this.maxDepth = maxDepth + 1;
        this.windowMillis = windowMillis;
        this.viewModule = viewModule;
    }

    public void record(String screen, String id, Object value) {
        if (entries.get(screen) == null) {
            entries.put(screen, new HashMap<String, RecentEntries>());
        }
        Map<String, RecentEntries> elementMap = entries.get(screen);
        assert elementMap != null;
        if (!elementMap.containsKey(id)) {
            // The seed entry keeps the value the view module's views report for this element, not
            // the recorded value; it sits outside the list, which stays empty until the push
            // below.
            Object formName = viewModule.getViews().findValue(screen, id);
            CacheEntry entry = new CacheEntry(screen, id, formName);
            elementMap.put(id, new RecentEntries(entry));
        }
        RecentEntries recents = elementMap.get(id);
        assert recents != null;
        // Example with a 200 ms window: records at 0, 150 and 400 ms give a push at 0, an in-place
        // update at 150 that moves the timestamp to 150, and a new push at 400, since 250 ms have
        // passed.
        if (!recents.isEmpty() && System.currentTimeMillis() - recents.peek().timestamp < windowMillis) {
            CacheEntry recentEntry = recents.peek();
            assert recentEntry != null;
            recentEntry.value = value;
            recentEntry.timestamp = System.currentTimeMillis();
        } else if (maxDepth > 0) {
            // Drops the oldest entries from the tail; push then adds at the head, so peek returns
            // the newest.
            while (recents.size() >= maxDepth) {
                recents.removeLast();
            }
            recents.push(new CacheEntry(screen, id, value));
        }
    }

    public CacheEntry find(String screen, String id) {
        CacheEntry result = null;
        Map<String, RecentEntries> elements = entries.get(screen);
        if (elements != null) {
            RecentEntries elementDeque = elements.get(id);
            if (elementDeque != null) {
                // Empties the recent list, so snapshot reports the seed value until record pushes
                // again; returns null when the screen or element was never recorded.
                elementDeque.clear();
                result = elementDeque.entry;
            }
        }
        return result;
    }

    public List<Pair<String, String>> keys() {
        List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
        for (String screen : entries.keySet()) {
            Map<String, RecentEntries> elements = entries.get(screen);
            for (String elementId : elements.keySet()) {
                result.add(new Pair<String, String>(screen, elementId));
            }
        }
        return result;
    }

    public Map<String, Object> snapshot(String screen) {
        Map<String, Object> result = new HashMap<String, Object>();
        Map<String, RecentEntries> entryMap = entries.get(screen);
        if (entryMap != null) {
            for (String id : entryMap.keySet()) {
                RecentEntries entries = entryMap.get(id);
                if (entries != null) {
                    assert entries.entry != null;
                    // Newest recorded value, or the seed value when the list is empty, for example
                    // right after find.
                    Object value = entries.isEmpty() ? entries.entry.value : entries.peek().value;
                    result.put(id, value);
                }
            }
        }
        return result;
    }

}
