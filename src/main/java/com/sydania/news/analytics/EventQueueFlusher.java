/*
 * Replays every queued event through Analytics.dispatch and then empties the queue; UserFetchTask
 * runs it on its own thread after tracker setup.
 */
package com.sydania.news.analytics;

import java.util.Iterator;

class EventQueueFlusher implements Runnable {
    public void run() {
        Iterator iterator = Analytics.eventQueue.iterator();

        while(iterator.hasNext()) {
            AnalyticsEvent item = (AnalyticsEvent)iterator.next();
            Analytics.dispatch(item);
        }

        Analytics.eventQueue.clear();
    }
}
