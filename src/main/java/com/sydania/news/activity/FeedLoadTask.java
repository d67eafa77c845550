package com.sydania.news.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sydania.news.feed2.StoryRepository;
import com.sydania.news.model.manifest.Feed;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.rss.model.FeedItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads feeds for a given section on a background thread
 */
class FeedLoadTask extends AsyncTask<Void, Void, List<FeedItem>> {

    final StoryActivity activity;
    protected final Section section;
    protected final int limit;

    /**
     * Constructor
     */
    public FeedLoadTask(StoryActivity activity, Section section, int limit) {
        this.activity = activity;
        this.section = section;
        this.limit = limit;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void onPreExecute() {
        // Set here on the UI thread and cleared in onPostExecute, so it covers the whole
        // background fetch.
        activity.isLoading = true;
    }

    /**
     * Retrieve stories whose feeds are associated with this manifest section
     */
    @Override
    protected List<FeedItem> doInBackground(Void... params) {
        return StoryRepository.fetchStories(getFeedUrl(section), section.getCategoryItemCount(), limit);
    }

    /**
     * Display the feed contents
     */
    @Override
    protected void onPostExecute(List<FeedItem> items) {

        activity.isLoading = false;

        // items must be non-null. Entries keep feed order. A repeated guid keeps its first
        // position but takes the later item's link.
        int count = items.size();
        Map<String, String> entries = new LinkedHashMap<>(count);
        for (int index=0; index < count; ++index) {

            FeedItem item = items.get(index);
            entries.put(item.getGuid().getText(), item.getLink());
        }

        activity.tabAdapter.addEntries(entries);
    }

    /**
     * Extract the url of the first feed of the section, falling back to the feed's name
     * when the url is empty.
     *
     * @return Return the feed url for the given {@link com.sydania.news.model.manifest.Section}
     */
    private String getFeedUrl(Section section) {

        // Only the first feed is used, so the section must have at least one.
        Feed feed = section.getFeeds().get(0);
        String url = feed.getUrl();
        return TextUtils.isEmpty(url) ? feed.getName() : url;
    }
}
