/*
 * Fetches the FeedItem for one inbox message in the background and patches it into
 * InboxAdapter.items. It remembers the slot index and the exact Pair that rebuildItems placed
 * there.
 */
package com.sydania.news.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.util.Log;

import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.feed2.StoryRepository;
import com.urbanairship.richpush.RichPushMessage;

class PushEntryLoaderTask extends AsyncTask<Void, Void, FeedItem> {

    final InboxAdapter adapter;

    private final Context context;
    private final int position;
    private final Pair<RichPushMessage,FeedItem> pair;

    public PushEntryLoaderTask(InboxAdapter inboxAdapter, Context context, int position, Pair<RichPushMessage,FeedItem> pair) {
        this.adapter = inboxAdapter;
        this.context = context;
        this.position = position;
        this.pair = pair;
    }
    @Override
    protected FeedItem doInBackground(Void... voids) {
        FeedItem result = null;
        final String storyUrl = InboxAdapter.pushId(pair.first);
        try {
            // Blocks this background thread on the repository's future; any failure is logged and
            // yields null, which onPostExecute ignores.
            result = StoryRepository.fetchStoryAsync(context, storyUrl).get();
        } catch (Exception ex) {
            Log.e(InboxAdapter.TAG, "Failed to get "+ storyUrl, ex);
        }
        return result;
    }

    @Override
    protected void onPostExecute(FeedItem feedItem) {
        super.onPostExecute(feedItem);
        // The item list may have been rebuilt with fewer entries meanwhile.
        if (feedItem != null && position < adapter.items.size()) {
            Object currentPair = adapter.items.get(position);
            // Identity check: after a rebuild the slot may hold a different pair or even a header,
            // and that must not be overwritten.
            if (currentPair == pair) {
                // A new pair is needed because Pair's fields are final. notifyItemChanged then
                // rebinds just that row, using the feed item's title and thumbnail.
                Pair<RichPushMessage, FeedItem> newPair = Pair.create(pair.first, feedItem);
                adapter.items.set(position, newPair);
                adapter.notifyItemChanged(position);
            }
        }
    }
}
