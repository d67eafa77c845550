package com.sydania.news.feed2;

import com.sydania.news.rss.model.FeedItem;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads a page of stories on the executor.
 */
final class StoryListCallable implements Callable<List<FeedItem>> {
    final String query;
    final int count;
    final int startIndex;
    final boolean forceFetch;


    /**
     * Captures the arguments for StoryRepository.loadStories. forceFetch bypasses both the cache
     * and the per-query lock.
     */
    StoryListCallable(String query, int count, int startIndex, boolean forceFetch) {
        this.query = query;
        this.count = count;
        this.startIndex = startIndex;
        this.forceFetch = forceFetch;
    }


    @Override
    public List<FeedItem> call() throws Exception {
        return fetchStories();
    }

    /**
     * Loads the requested page of stories.
     *
     * @return list of FeedItems
     * @throws Exception
     */
    public List<FeedItem> fetchStories() throws Exception {
        // Runs on the repository's five-thread pool when submitted through fetchStoriesAsync.
        return StoryRepository.loadStories(query, count, startIndex, forceFetch);
    }
}
