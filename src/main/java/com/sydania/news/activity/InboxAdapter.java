/*
 * Turns rich push messages into the rows of a sticky-header inbox list. setMessages copies the
 * messages and sorts them newest first. rebuildItems then puts one slot before each message: a
 * Long sent time for a day header, or null for a divider. After that slot comes a Pair of the
 * message and its cached FeedItem. When the cache has no item, a PushEntryLoaderTask fetches it
 * and later swaps the pair in place inside items. View type, item id and binding all come from
 * what each slot holds.
 */
package com.sydania.news.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.resources.LayoutIds;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.Thumbnail;
import com.sydania.news.push.impl.AirshipPushProvider;
import com.sydania.news.support.ContentCache;
import com.sydania.news.support.DateUtils;
import com.sydania.news.support.ScreenUtils;
import com.sydania.news.support.ViewSize;
import com.sydania.news.widget.sticky.HeaderAdapter;
import com.squareup.picasso.Picasso;
import com.urbanairship.richpush.RichPushMessage;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class InboxAdapter extends HeaderAdapter<RecyclerView.ViewHolder> {
    static final String TAG = InboxAdapter.class.getSimpleName();

    /**
     * Shared with PushEntryLoaderTask: a Long is a day header, null is a divider and a Pair is a
     * story. Each message adds exactly two slots, so the size is always even.
     */
    final List<Object> items = new ArrayList<>();

    private static final Comparator<RichPushMessage> BY_TIME_DESC = new DateOrderComparator();

    private final Context context;
    /**
     * The adapter's own sorted copy of the list last passed to setMessages.
     */
    private final List<RichPushMessage> messages = new ArrayList<>();

    private final LayoutInflater inflater;
    private final Picasso picasso;
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

    /**
     * Maps a category name to a text color. It stays empty until setCategoryColors is called, so
     * until then every category uses defaultColor.
     */
    private Map<String, Integer> categoryColors = Collections.emptyMap();
    private int defaultColor = Color.BLACK;

    /**
     * Only rows bound afterwards pick up the new colors, because nothing here asks the list to
     * rebind.
     */
    public void setCategoryColors(Map<String, Integer> colors, int defaultColor) {
        categoryColors = colors;
        this.defaultColor = defaultColor;
    }

    InboxAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.picasso = Picasso.with(context);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Type 0 is a timestamp header, 1 a story pair and 2 a divider; onCreateViewHolder
        // inflates one layout per type.
        return item == null ? 2 : item instanceof Long ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        Object item = items.get(position);
        // Dividers are all null, so they use their position as id. Other slots use the identity
        // hash of their Long or Pair object, which changes when PushEntryLoaderTask swaps a pair
        // in.
        return item == null ? position : System.identityHashCode(item);
    }

    @Override
    public boolean isHeader(int position) {
        // Timestamp rows are the positions reported to HeaderAdapter as headers.
        return getItemViewType(position) == 0;
    }

    public void setMessages(List<RichPushMessage> newMessages) {
        // Sorting newest first keeps same-day messages adjacent, which the day grouping in
        // rebuildItems relies on.
        messages.clear();
        messages.addAll(newMessages);
        Collections.sort(messages, BY_TIME_DESC);
        rebuildItems();
    }

    private void rebuildItems() {
        ContentCache contentCache = ContentCache.getInstance();
        items.clear();
        // -1 matches no day index for a local time at or after the epoch, so the first message
        // opens a header.
        int lastDay = -1;
        TimeZone tz = TimeZone.getDefault();
        for (RichPushMessage message : messages) {
            long now = message.getSentDateMS();
            // Group by 'day' index
            int day = (int) ((now + tz.getOffset(now)) / 86400000L);
            if (lastDay != day) {
                // The first message of each day stores its sent time as the header slot; later
                // messages that day get a null divider slot instead.
                items.add(now);
                lastDay = day;
            } else {
                items.add(null);
            }
            String url = pushId(message);
            FeedItem feedItem = contentCache.getItem(url);

            Pair<RichPushMessage, FeedItem> pair = Pair.create(message, feedItem);
            items.add(pair);

            if (feedItem == null) {
                // Passes the index of the pair just added; the task writes the loaded item back
                // there only if that same pair is still in the slot.
                AsyncTaskCompat.executeParallel(new PushEntryLoaderTask(this, context, items.size() - 1, pair));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                view = inflater.inflate(LayoutIds.frn_inbox_item_timestamp, parent, false);
                holder = new TimestampViewHolder(view);
                break;
            }
            case 1: {
                view = inflater.inflate(LayoutIds.frn_inbox_item_story, parent, false);
                holder = new StoryViewHolder(view);
                break;
            }
            case 2: {
                view = inflater.inflate(LayoutIds.frn_inbox_item_divider, parent, false);
                holder = new DividerViewHolder(view);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unexpected view type: " + viewType);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimestampViewHolder) {
            TimestampViewHolder vh = (TimestampViewHolder) holder;
            // DateFormat.format accepts a Number and treats it as epoch milliseconds.
            Long date = (Long) items.get(position);
            vh.timestampView.setText(dateFormat.format(date));
        } else if (holder instanceof StoryViewHolder) {
            StoryViewHolder vh = (StoryViewHolder) holder;
            Pair<RichPushMessage, FeedItem> pair = (Pair<RichPushMessage, FeedItem>) items.get(position);
            RichPushMessage message = pair.first;
            FeedItem feedItem = pair.second;
            Date date = message.getSentDate();
            CharSequence categoryTitle = categoryTitle(message);
            String headline = summaryFor(message, feedItem);
            String imageUrl = imageUrlFor(message, feedItem);
            if (!org.apache.commons.lang3.StringUtils.isEmpty(categoryTitle)) {
                vh.categoryView.setText(categoryTitle);
                vh.categoryView.setVisibility(View.VISIBLE);
            } else {
                vh.categoryView.setVisibility(View.GONE);
            }

            vh.headlineView.setText(headline);

            // Both branches show the relative time; only the visibility of timeAgoView differs.
            if (DateUtils.isRecentDate(date)) {
                vh.timeAgoView.setVisibility(View.VISIBLE);
                vh.updatedAtView.setText(DateUtils.relativeTimeFromDate(date));
            } else {
                vh.timeAgoView.setVisibility(View.GONE);
                vh.updatedAtView.setText(DateUtils.relativeTimeFromDate(date));
            }

            // With no thumbnail and no image_url extra, the whole image container collapses.
            if (imageUrl == null) {
                vh.container.setVisibility(View.GONE);
            } else {
                vh.container.setVisibility(View.VISIBLE);
                loadImage(imageUrl, vh.storyImage);
            }

            // Replaced on every bind, so a recycled row opens the message it now shows.
            vh.itemView.setOnClickListener(new StoryClickListener(this, message));
        }
    }

    /**
     * Returns null when the message has no category extra. Otherwise it returns the category text
     * with one color span over all of it, taken from categoryColors or defaultColor.
     * StoryClickListener also uses this text for analytics.
     */
    CharSequence categoryTitle(RichPushMessage message) {
        String category = message.getExtras().getString("category");
        Integer categoryColor = categoryColors.get(category);
        if (categoryColor == null) {
            categoryColor = defaultColor;
        }
        CharSequence categoryTitle = null;
        if (category != null) {
            SpannableString sp = new SpannableString(category);
            sp.setSpan(new ForegroundColorSpan(categoryColor), 0, category.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            categoryTitle = sp;
        }
        return categoryTitle;
    }

    private static String summaryFor(RichPushMessage message, FeedItem feedItem) {
        // A loaded feed item's title takes precedence over message.getTitle().
        return feedItem != null ? feedItem.getTitle() : message.getTitle();
    }

    static String pushId(RichPushMessage message) {
        // This URL is the ContentCache key, the fetch target of PushEntryLoaderTask and the story
        // StoryClickListener opens; StoryClickListener handles a null result.
        return AirshipPushProvider.getStoryUrl(message);
    }

    /**
     * The loaded item's thumbnail URL comes first, then the "image_url" value of message.getExtras(); may
     * return null.
     */
    private static String imageUrlFor(RichPushMessage message, FeedItem feedItem) {
        if (feedItem != null) {
            Thumbnail thumb = feedItem.getThumbnail();
            if (thumb != null) {
                return thumb.getUrl();
            }
        }

        return message.getExtras().getString("image_url");
    }

    private void loadImage(String url, ImageView targetView) {
        // Resizes to the target view's measured size from ScreenUtils, so the loaded bitmap
        // matches the view.
        ViewSize size = ScreenUtils.getViewSize(targetView);
        picasso.load(url)
                .resize(size.width, size.height)
                .into(targetView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onHeaderBound(RecyclerView.ViewHolder holder) {
        // Restores full opacity whenever a header view is bound or recycled.
        holder.itemView.setAlpha(1);
    }

    @Override
    public void onHeaderRecycled(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1);
    }
}
