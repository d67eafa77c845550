/*
 * Hosts a paging view pager that fills the frame, fed by a single adapter created here. The
 * adapter is given this view as its click responder. setItems hands the caption and zoom flags and
 * the list to that adapter. Item is the data for one slide, and it is Parcelable.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sydania.news.rss.model.VideoItem;

import java.util.List;

/**
 * A swipeable row of image and video slides. A tap on a page is a click on this view.
 */
public class SlideshowView extends FrameLayout {
    private final PagingViewPager pager;
    private final SlideshowAdapter adapter;

    public SlideshowView(Context context) {
        this(context, null);
    }

    public SlideshowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new PagingViewPager(this, context);
        adapter = new SlideshowAdapter(context);
        adapter.setOnClickResponder(this);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PagingViewPager getPager() {
        return pager;
    }

    /**
     * Slides of an article header: no captions, no zoom.
     */
    public void setItems(List<Item> items) {
        setItems(items, false, false);
    }

    public void setItems(List<Item> items, boolean showCaptions, boolean zoomEnabled) {
        adapter.setShowCaptions(showCaptions);
        adapter.setZoomEnabled(zoomEnabled);
        // The flags are set before the list, and the notify comes last, so pages rebuilt on notify
        // use the new caption and zoom settings.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * One slide: type 0 an image, type 1 a video shown by its thumbnail. Only images travel in
     * intents, so the video is not parcelled.
     */
    public static class Item implements Parcelable {
        private final int type;
        private final String imageUrl;
        private final String title;
        private final String description;
        private final String credit;
        private final VideoItem video;

        /**
         * The parameter named unused is not stored, and the video stays null.
         */
        public Item(int type, String imageUrl, String unused, String title, String description, String credit) {
            this.type = type;
            this.imageUrl = imageUrl;
            this.title = title;
            this.description = description;
            this.credit = credit;
            this.video = null;
        }

        /**
         * Video slides carry no caption text, so hasText is false for them.
         */
        public Item(int type, String imageUrl, VideoItem video) {
            this.type = type;
            this.imageUrl = imageUrl;
            this.title = null;
            this.description = null;
            this.credit = null;
            this.video = video;
        }

        /**
         * Fields are read in the order writeToParcel writes them. Because the video is absent from
         * the parcel, an unparcelled video slide comes back with a null video and only its
         * thumbnail URL.
         */
        Item(Parcel in) {
            type = in.readInt();
            imageUrl = in.readString();
            title = in.readString();
            description = in.readString();
            credit = in.readString();
            video = null;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCredit() {
            return credit;
        }

        /**
         * This is true if any caption field is set; an empty string still counts.
         */
        public boolean hasText() {
            return title != null || description != null || credit != null;
        }

        public VideoItem getVideo() {
            return video;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match Item(Parcel). A new field has to be written and read at the
            // same position in both.
            dest.writeInt(type);
            dest.writeString(imageUrl);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(credit);
        }

        /**
         * Rebuilds items through Item(Parcel). Parcelable classes need this public static CREATOR
         * field.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
