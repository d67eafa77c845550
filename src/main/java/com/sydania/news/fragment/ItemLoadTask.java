/*
 * Loads one story by id off the main thread and hands it to the story detail fragment.
 * onPreExecute shows the fragment's loading view, and doInBackground blocks on the repository's
 * future. onPostExecute hides the loading view, then either installs the article or falls back to
 * treating the id as a URL.
 */
package com.sydania.news.fragment;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.sydania.news.feed2.StoryRepository;
import com.sydania.news.rss.model.ArticleItem;
import com.sydania.news.rss.model.FeedItem;

import java.util.concurrent.Future;

class ItemLoadTask extends AsyncTask<Void, Void, FeedItem> {

    final StoryDetailFragment fragment;
    private final String itemId;


    public ItemLoadTask(final StoryDetailFragment storydetailfragment, final String guid) {
        super();
        fragment = storydetailfragment;

        itemId = guid;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected FeedItem doInBackground(Void... params) {
        return loadItem(params);
    }

    /**
     * Runs on the background thread, so the fragment's activity is read here and not on the UI
     * thread.
     */
    protected FeedItem loadItem(Void... args0) {
        final FragmentActivity ctx = fragment.getActivity();
        FeedItem item = null;

        try {
            Future<FeedItem> fetch = StoryRepository.fetchStoryAsync(ctx, itemId);
            // Get async result
            item = fetch.get();
        } catch (Exception ex) {
            Log.e(StoryDetailFragment.TAG, "Failed to get item.", ex);
        }
        
        return item;
    }

    @Override
    protected void onPostExecute(FeedItem feeditem) {
        onItemLoaded(feeditem);
    }

    protected void onItemLoaded(FeedItem item) {
        super.onPostExecute(item);

        fragment.loadingView.setVisibility(View.GONE);
        // A null result from a failed fetch is not an ArticleItem, so it takes the else branch as
        // well.
        if (item instanceof ArticleItem) {
            fragment.story = (ArticleItem) item;
            fragment.adapter.setArticle((ArticleItem)item);
        } else {
            // The fragment's story field keeps its earlier value in this case; only the adapter is
            // switched to showing the id as a link.
            fragment.adapter.setUrl(itemId);
        }
    }
}
