/*
 * One recorded value for a screen element, numbered from EventCache's shared counter and stamped
 * in milliseconds; EventCache rewrites the value and timestamp in place.
 */
package com.optimizely.tracking;

public class CacheEntry {

    public final String screen;
    public final String element;
    public Object value;
    public final int order;
    long timestamp;

    public CacheEntry(String screen, String element, Object value) {
        this.screen = screen;
        this.element = element;
        this.value = value;
        this.order = EventCache.nextId++;
        timestamp = System.currentTimeMillis();
    }

}
