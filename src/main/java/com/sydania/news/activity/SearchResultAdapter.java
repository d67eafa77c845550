/*
 * Shows article and video search results in a RecyclerView and opens the chosen one. search()
 * shows the loading indicator and hands the query to SearchFilter, which fills items and controls
 * the empty view. ItemClickListener then passes taps to onItemClick. Because loadingIndicator and
 * emptyView are used by search() and by the filter, both setters must be called before the first
 * search.
 */
package com.sydania.news.activity;

import android.content.Context;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.rss.model.ItemType;
import com.sydania.news.support.DateUtils;
import com.sydania.news.support.SearchResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class SearchResultAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

    /**
     * The adapter owns this list; SearchFilter replaces its contents and ItemClickListener reads
     * from it by position.
     */
    final List<SearchResult> items = new ArrayList<>();
    private final Filter filter = new SearchFilter(this);
    final Context context;
    private final LayoutInflater inflater;
    private final Picasso imageLoader;
    /**
     * This and emptyView are left null until their setters are called, and they are not
     * null-checked when used.
     */
    View loadingIndicator;
    TextView emptyView;

    final SearchArticleActivity activity;

    SearchResultAdapter(SearchArticleActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = Picasso.with(context);
    }


    public void setLoadingIndicator(View loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }


    public void setEmptyView(TextView emptyView) {
        this.emptyView = emptyView;
    }


    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always use "Standard" layout for search result articles.
        View view = inflater.inflate(LayoutIds.frn_list_item_story_standard, parent, false);
        // The click listener keeps the holder, not a position, so a tap is resolved against the
        // row's current position when it happens.
        ArticleViewHolder holder = new ArticleViewHolder(view);
        view.setOnClickListener(new ItemClickListener(this, holder));
        return holder;
    }

    final void onItemClick(View view, SearchResult item, int adapterPosition) {
        Context context = view.getContext();
        String storyUrl = item.buildStoriesUrl(context);

        // Flags the activity before the article or video is opened.
        activity.pendingSearch = true;
        Analytics.logSelectSearchItem(adapterPosition, "article");
        Analytics.logSelectStoryWithValue("search", "internal_native", "unknown", item.newsItemId, "tap", 1);

        // Articles open in StoryActivity and video clips are fetched by VideoLaunchTask; a result
        // of any other type is logged but opens nothing.
        if (item.searchResultType == ItemType.ARTICLE) {
            context.startActivity(StoryActivity.createIntent(context, storyUrl));
        } else if (item.searchResultType == ItemType.VIDEO_CLIP) {
            // executeParallel runs the task on the parallel pool instead of queueing it behind
            // other AsyncTasks.
            AsyncTaskCompat.executeParallel(new VideoLaunchTask(this.context, item));
        }

    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        SearchResult item = items.get(position);
        holder.headline.setText(item.headline);

        Date publishDate = getPublishDate(item);
        // With no date, both labels become INVISIBLE rather than GONE, so they keep their space
        // and the row height stays the same.
        if (publishDate == null) {
            holder.updatedAt.setVisibility(View.INVISIBLE);
            holder.ago.setVisibility(View.INVISIBLE);
        } else {
            boolean isRecent = DateUtils.isRecentDate(publishDate);
            holder.updatedAt.setText(DateUtils.relativeTimeFromDate(publishDate));
            holder.updatedAt.setVisibility(View.VISIBLE);

            // The "ago" label is shown only for dates that DateUtils considers recent, next to the
            // relative time text.
            if (isRecent) {
                holder.ago.setVisibility(View.VISIBLE);
            } else {
                holder.ago.setVisibility(View.GONE);
            }
        }

        // A blank thumbnail hides the whole image container; otherwise the image loads
        // asynchronously, with a play badge shown only for video clips.
        if (StringUtils.isBlank((CharSequence) item.thumbnail)) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            imageLoader.load(item.thumbnail).into(holder.storyImage);

            if (item.searchResultType == ItemType.VIDEO_CLIP) {
                holder.playIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.playIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The loading indicator is shown here and hidden in SearchFilter.publishResults once results
     * arrive.
     */
    public void search(String query) {
        loadingIndicator.setVisibility(View.VISIBLE);
        filter.filter(query);
    }

    /**
     * Get the date to use to display the relative time of this search result item.
     */
    private Date getPublishDate(SearchResult item) {
        // Uses lastUpdated when set, then createdAt; for example, an item with no lastUpdated but
        // a createdAt returns createdAt, and one with neither returns null.
        Date lastUpdated = item.lastUpdated;
        if (lastUpdated == null) {
            if (item.createdAt != null) {
                return item.createdAt;
            } else {
                return null;
            }
        }

        return lastUpdated;
    }
}
