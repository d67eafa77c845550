package com.sydania.news.feed2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sydania.news.rss.model.FeedItem;

import java.util.concurrent.Callable;

/**
 * Resolves a single story on the executor.
 */
final class StoryCallable implements Callable<FeedItem> {
    final Context context;
    final String storyId;

    /**
     * The context stays referenced until the task runs and the task object is released.
     */
    StoryCallable(@NonNull Context context, @NonNull String storyId) {
        this.context = context;
        this.storyId = storyId;
    }

    @Override
    public FeedItem call() throws Exception {
        return fetchStory();
    }

    /**
     * Resolves the story while holding its lock.
     *
     * @return FeedItem
     * @throws Exception
     */
    public FeedItem fetchStory() throws Exception {
        // The lock is keyed by storyId, so concurrent resolves of the same id run one at a time.
        return StoryRepository.resolveStoryLocked(context, storyId);
    }
}
