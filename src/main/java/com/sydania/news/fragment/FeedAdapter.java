/*
 * Turns a map of sections to feed stories into a flat RecyclerView list of section header rows and
 * story rows, binds each row and opens the tapped story. Callers fill storiesBySection through
 * setStories, appendStories or setSectionStories, and each change ends in rebuildItems, which
 * flattens the map into items and notifies the view. getItemViewType derives a row's layout from
 * its place in items, onCreateViewHolder attaches click handlers leading to openItem or the
 * section listener, and onBindViewHolder fills text, colors and images by item type. The
 * navigating flag blocks further story or video launches until resetNavigation is called.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.sydania.news.activity.FranklyVideoActivity;
import com.sydania.news.activity.ImageSlideShowActivity;
import com.sydania.news.activity.StoryActivity;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.rss.model.ArticleItem;
import com.sydania.news.rss.model.Enclosure;
import com.sydania.news.rss.model.Features;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.ItemType;
import com.sydania.news.rss.model.MediaContent;
import com.sydania.news.rss.model.MediaGroup;
import com.sydania.news.rss.model.MediaImage;
import com.sydania.news.rss.model.Thumbnail;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.support.ColorUtils;
import com.sydania.news.support.ContentCache;
import com.sydania.news.support.DateUtils;
import com.sydania.news.support.LocaleUtils;
import com.sydania.news.support.ScreenUtils;
import com.sydania.news.support.ViewSize;
import com.sydania.news.widget.SlideshowView;
import com.sydania.news.widget.sticky.HeaderAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.lang3.StringUtils;

class FeedAdapter extends HeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: section header rows, the first story under a header
     * (or at position 0), and every other story.
     */
    private static final int CATEGORY_VIEW = 0;
    private static final int AUTHOR_VIEW = 1;
    private static final int NORMAL_VIEW = 2;

    /**
     * The primary section; appendStories writes only to it, and it gets a header row only when
     * hasSectionHeaders is set.
     */
    private final Section section;
    private Context context;
    /**
     * Set by setSectionStories and never cleared in this class; it turns on header rows for every
     * section and changes what sourceName reports.
     */
    private boolean hasSectionHeaders = false;
    private LayoutInflater inflater;
    /**
     * Set when a story or video activity is started so a second tap cannot launch another one;
     * only resetNavigation clears it.
     */
    private boolean navigating = false;
    private com.squareup.picasso.Picasso imageLoader;
    /**
     * Insertion-ordered so sections keep the order they were added in, with the primary section
     * first; a null value means the section has no stories loaded.
     */
    private LinkedHashMap<Section, List<FeedItem>> storiesBySection = new LinkedHashMap<Section, List<FeedItem>>();
    /**
     * Flattened form of storiesBySection: a pair with a null FeedItem is a section header row, and
     * any other pair is a story row of that section.
     */
    List<Pair<Section, FeedItem>> items = new ArrayList<Pair<Section, FeedItem>>();
    SectionSelectionListener listener;
    private boolean fromHome;

    public FeedAdapter(Context context, Section section, boolean fromHome) {
        this.context = context;
        this.section = section;
        this.fromHome = fromHome;
        inflater = LayoutInflater.from(context);
        imageLoader = com.squareup.picasso.Picasso.with(context);
        // Registers the primary section first so its stories lead the list.
        storiesBySection.put(section, null);
    }

    /**
     * A section already present keeps its place in the order but has its story list replaced by
     * null, and items is not rebuilt until the next change.
     */
    public void addSections(List<Section> sections) {
        for (Section s : sections) {
            storiesBySection.put(s, null);
        }
    }

    /**
     * Empties every section, including those filled by setSectionStories, but keeps the sections
     * and their order.
     */
    public void clearStories() {
        for (Map.Entry<Section, List<FeedItem>> e : storiesBySection.entrySet()) {
            e.setValue(null);
        }
        rebuildItems();
    }

    public void resetNavigation() {
        navigating = false;
    }

    /**
     * Sections with null or empty lists are skipped. A header row precedes a section's stories
     * when it is not the primary section or when hasSectionHeaders is set. Only setSectionStories
     * fills other sections, and it sets the flag, so header rows appear only in that mode. Stories
     * are deduplicated by guid text within each section, keeping the first occurrence: [g1, g2,
     * g1] yields two rows. A guid that also appears in another section is shown under both.
     */
    private void rebuildItems() {
        items.clear();
        for (Map.Entry<Section, List<FeedItem>> e : storiesBySection.entrySet()) {
            Section sec = e.getKey();
            List<FeedItem> stories = e.getValue();
            if (stories != null && !stories.isEmpty()) {
                if (!sec.equals(section) || hasSectionHeaders) {
                    items.add(Pair.create(sec, (FeedItem) null));
                }
                HashSet<String> dedupe = new HashSet<String>();
                for (FeedItem fi : stories) {
                    String guid = fi.getGuid().getText();
                    if (!dedupe.contains(guid)) {
                        dedupe.add(guid);
                        items.add(Pair.create(sec, fi));
                    }
                }
            }
        }
        FeedAdapter.this.notifyDataSetChanged();
    }

    /**
     * clearStories also empties every other section, so this drops section stories as well as
     * replacing the primary list, and the view is notified twice.
     */
    public void setStories(List<FeedItem> stories) {
        clearStories();
        appendStories(stories);
    }

    /**
     * Appends to the primary section's list, creating it on first use; repeated guids stay in the
     * list but are dropped from items by rebuildItems.
     */
    public void appendStories(List<FeedItem> stories) {
        List<FeedItem> source = storiesBySection.get(section);
        if (source == null) {
            source = new ArrayList<FeedItem>();
            storiesBySection.put(section, source);
        }
        source.addAll(stories);
        rebuildItems();
    }

    /**
     * Stores a copy, so later changes to the caller's list are not seen; the parameter shadows the
     * primary section field. A section not seen before is appended at the end of the order.
     */
    public void setSectionStories(Section section, List<FeedItem> stories) {
        hasSectionHeaders = true;
        storiesBySection.put(section, new ArrayList<FeedItem>(stories));
        rebuildItems();
    }

    public void setListener(SectionSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds an ordered guid-to-link map of the section's articles for StoryActivity. It reads the
     * cached feed results instead of the adapter's list when the cache holds more items.
     * Non-article items are skipped, and a repeated guid overwrites the earlier link while keeping
     * its position.
     */
    private Map<String, String> buildExtras(Section sec) {
        Map<String, String> extras = new LinkedHashMap<String, String>();
        List<FeedItem> fromCache = ContentCache.getInstance().getResults(StoryListFragment.getFeedUrl(sec));
        List<FeedItem> fromFeed = storiesBySection.get(sec);
        List<FeedItem> source = (fromCache != null && fromCache.size() > fromFeed.size()) ? fromCache : fromFeed;
        for (FeedItem fi : source) {
            if (fi instanceof ArticleItem) {
                ArticleItem ai = (ArticleItem) fi;
                extras.put(ai.getGuid().getText(), ai.getLink());
            }
        }
        return extras;
    }

    /**
     * Returns early for NO_POSITION, which getAdapterPosition gives when the holder has no current
     * adapter position, and while navigating marks an earlier launch. Plain articles open
     * StoryActivity, video clips open FranklyVideoActivity and slideshow articles open
     * ImageSlideShowActivity.
     */
    final void openItem(int adapterPosition) {
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        if (navigating) return;

        Pair<Section, FeedItem> item = items.get(adapterPosition);
        FeedItem storyItem = item.second;
        // The section comes from the tapped row rather than the primary field, so extras and
        // analytics use the story's own section.
        Section section = item.first;
        ItemType itemType = storyItem.getType();
        if (itemType == ItemType.ARTICLE && !storyItem.isSlideshow()) {
            String guid = storyItem.getGuid().getText();
            Map<String, String> extras = buildExtras(section);
            navigating = true;
            context.startActivity(StoryActivity.createIntent(context, section, extras, guid));
            trackStoryTap(section, storyItem, fromHome);
        } else if (itemType == ItemType.VIDEO_CLIP) {
            VideoItem videoItem = (VideoItem) storyItem;
            // The playback URL depends on whether Wi-Fi is connected; when none is available a
            // toast is shown instead, and the tap is tracked either way.
            String playbackUrl = videoItem.getPlaybackUrl(LocaleUtils.isWifiConnected());
            if (playbackUrl != null) {
                String displayName = Analytics.displayName(videoItem, playbackUrl);
                String thumbnailUrl = (videoItem.getThumbnail() == null) ? null : videoItem.getThumbnail().getUrl();
                Intent intent = FranklyVideoActivity.createIntent(context, section, videoItem.getClipId(),
                        playbackUrl, displayName, thumbnailUrl, videoItem.getTitle());
                navigating = true;
                context.startActivity(intent);
            } else {
                Toast.makeText(context, ResourceIds.frn_toast_video_load_failed, Toast.LENGTH_SHORT).show();
            }
            trackVideoTap(section, videoItem, fromHome);
        } else if (itemType == ItemType.ARTICLE && storyItem.isSlideshow()) {
            // Slides come from the article's own image list. When it has none, one slide is built
            // from the first media content of each cached feed item of the section, and position
            // is set to the tapped story's slide.
            int position = 0;
            List<SlideshowView.Item> images = new ArrayList<SlideshowView.Item>();
            List<MediaImage> slides = ((ArticleItem) storyItem).getImages();
            if (slides != null && !slides.isEmpty()) {
                int size = slides.size();
                for (int i = 0; i < size; i++) {
                    MediaImage mediaImage = slides.get(i);
                    images.add(new SlideshowView.Item(0, mediaImage.getUrl(), null, mediaImage.getTitle(),
                                mediaImage.getCaption(), mediaImage.getCredit()
                    ));
                }
            } else {
                List<FeedItem> articleItems = ContentCache.getInstance()
                        .getResults(StoryListFragment.getFeedUrl(section));
                if (articleItems != null) {
                    int size = articleItems.size();
                    for (int i = 0; i < size; i++) {
                        ArticleItem ai = (ArticleItem) articleItems.get(i);
                        List<MediaContent> contents = ai.getMediaGroup().getContents();
                        if (contents != null && contents.size() > 0) {
                            MediaContent content = contents.get(0);
                            String title = ai.getTitle();
                            String caption = ai.getDescription();
                            String credit = ai.getCredit();
                            String imageUrl = content.getUrl();
                            images.add(new SlideshowView.Item(0, imageUrl, null, title, caption, credit));
                        }
                        // Opens at the slide of the tapped story in the slide list.
                        if (ai.getGuid().equals(storyItem.getGuid())) {
                            // Items without media content add no slide. For cached items A, B (no
                            // content) and C with C tapped, the slides are A and C and position is
                            // 1. If the tapped item has no content, position points at the slide
                            // before it, and max keeps it at 0 when no slide exists yet.
                            position = Math.max(0, images.size() - 1);
                        }
                    }
                }
            }

            // Nothing opens when no slide could be built; unlike the other branches, this one does
            // not set navigating.
            if (images.size() > 0) {
                trackCategoryTap(section, images.get(position).getUrl(), fromHome);
                Intent intent = ImageSlideShowActivity.createIntent(context, section.getName(), images, position);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        RecyclerView.ViewHolder holder;

        // Each story listener reads the holder's position at click time, so rows shifted by a
        // rebuild still open the right item.
        switch (viewType) {
            case CATEGORY_VIEW:
                layoutId = LayoutIds.frn_list_item_category_bar;
                View categoryView = inflater.inflate(layoutId, parent, false);
                holder = new CategoryViewHolder(categoryView);
                categoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Header clicks pass the row's section to the listener, except for
                            // breaking sections, and do nothing when no listener is set.
                            int adapterPosition = holder.getLayoutPosition();
                            Section section = items.get(adapterPosition).first;
                            if (!section.isBreaking()) {
                                listener.onSectionSelected(section);
                            }
                        }
                    }
                });
                break;
            case AUTHOR_VIEW:
                layoutId = LayoutIds.frn_list_item_story_hero;
                View authorView = inflater.inflate(layoutId, parent, false);
                holder = new AuthorViewHolder(authorView, parent);
                authorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(holder.getAdapterPosition());
                    }
                });
                break;
            case NORMAL_VIEW:
                layoutId = LayoutIds.frn_list_item_story_standard;
                View normalView = inflater.inflate(layoutId, parent, false);
                holder = new SimpleViewHolder(normalView);
                normalView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(holder.getAdapterPosition());
                    }
                });
                break;
            default:
                holder = null;
        }
        return holder;
    }

    /**
     * Prefers the parsed updated date; when it is null, the publication date string is formatted
     * as an HTTP date instead.
     */
    private static String formatTimestamp(FeedItem storyItem) {
        Date updateDate = storyItem.getUpdated();
        String formattedDate = (updateDate != null) ?
                DateUtils.relativeTimeFromDate(updateDate) :
                DateUtils.formatHttpDateRelative(storyItem.getPubDate());
        return formattedDate;
    }

    /**
     * Makes the same date choice as formatTimestamp, so the ago label and the shown time refer to
     * the same date.
     */
    private static boolean isRecent(FeedItem storyItem) {
        Date updateDate = storyItem.getUpdated();
        return ((updateDate != null) ?
                DateUtils.isRecentDate(updateDate) :
                DateUtils.isRecentHttpDate(storyItem.getPubDate()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows carry a null FeedItem, and only the CATEGORY_VIEW branch runs for them, so
        // storyItem is read only for story rows.
        Pair<Section, FeedItem> item = items.get(position);
        Section section = item.first;
        FeedItem storyItem = item.second;

        boolean showGraphic = false;
        switch (holder.getItemViewType()) {
            case CATEGORY_VIEW: {
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                String title = StringUtils.upperCase(section.getName());
                categoryHolder.categoryName.setText(title);
                // A breaking section's header uses getBackgroundColor as its color, darkened to 0.8, with
                // tamarilloColor when that value is null.
                if (section.isBreaking()) {
                    int headerColor = (section.getBackgroundColor() == null) ?
                            StoryListFragment.tamarilloColor : section.getBackgroundColor().intValue();
                    int containerColor = ColorUtils.darken(headerColor, 0.8f);
                    categoryHolder.highlight(containerColor);
                } else {
                    categoryHolder.reset();
                }
                break;
            }
            case AUTHOR_VIEW: {
                AuthorViewHolder authorHolder = (AuthorViewHolder) holder;
                String bodyText;
                String timestamp;
                String imageUrl;
                // Hidden on every bind because a reused holder may have shown it for an earlier
                // row; later branches show it when a clip exists or when a video thumbnail load
                // finishes.
                authorHolder.playIndicator.setVisibility(View.GONE);

                bodyText = storyItem.getTitle();
                authorHolder.headline.setText(bodyText);
                timestamp = formatTimestamp(storyItem);
                // The timestamp is always shown; only the ago label depends on recency.
                if (isRecent(storyItem)) {
                    authorHolder.agoLabel.setVisibility(View.VISIBLE);
                    authorHolder.updatedAt.setText(timestamp);
                } else {
                    authorHolder.agoLabel.setVisibility(View.GONE);
                    authorHolder.updatedAt.setText(timestamp);
                }
                // Multiple creators are joined with commas; with none, the byline and the author
                // name are both hidden.
                List<String> authors = storyItem.getCreators();
                if (authors.size() > 0) {
                    authorHolder.byline.setVisibility(View.VISIBLE);
                    authorHolder.authorName.setVisibility(View.VISIBLE);
                    authorHolder.authorName.setText(TextUtils.join(", ", authors));
                } else {
                    authorHolder.byline.setVisibility(View.GONE);
                    authorHolder.authorName.setVisibility(View.GONE);
                }

                ItemType type = storyItem.getType();
                if (type == ItemType.ARTICLE && !storyItem.isSlideshow()) {
                    Enclosure enc = ((ArticleItem) storyItem).getEnclosure();
                    boolean hasEnclosure = enc != null;
                    Features features = storyItem.getSurfaceable();
                    // A clip is looked up for the current Wi-Fi state. With an enclosure image,
                    // the clip only turns on the play indicator; without one, the clip's first
                    // thumbnail becomes the image.
                    boolean hasClip = (features != null) ? features.hasClip(LocaleUtils.isWifiConnected()) : false;
                    if (hasEnclosure) {
                        loadImage(enc.getUrl(), authorHolder.storyImage);
                        authorHolder.container.setVisibility(View.VISIBLE);
                        authorHolder.playIndicator.setVisibility(hasClip ? View.VISIBLE : View.GONE);
                    } else if (hasClip) {
                        VideoItem clip = features.findClip(LocaleUtils.isWifiConnected());
                        Thumbnail th = IterableUtils.get(clip.getThumbnails(), 0);
                        imageUrl = th.getUrl();
                        loadImage(imageUrl, authorHolder.storyImage);
                        authorHolder.container.setVisibility(View.VISIBLE);
                        authorHolder.playIndicator.setVisibility(View.VISIBLE);
                    } else {
                        authorHolder.container.setVisibility(View.GONE);
                        authorHolder.playIndicator.setVisibility(View.GONE);
                    }
                    // Only the enclosure counts as a graphic, so an image taken from a clip
                    // thumbnail still passes false to bindHeader.
                    showGraphic = hasEnclosure;
                } else if (type == ItemType.VIDEO_CLIP) {
                    Thumbnail thumbnail = storyItem.getThumbnail();
                    boolean hasThumbnail = thumbnail != null;
                    if (hasThumbnail) {
                        // The play indicator stays hidden until this thumbnail load reports
                        // success or error.
                        loadImageWithOverlay(thumbnail.getUrl(), authorHolder.storyImage, authorHolder.playIndicator);
                        authorHolder.container.setVisibility(View.VISIBLE);
                    } else {
                        authorHolder.container.setVisibility(View.GONE);
                        authorHolder.playIndicator.setVisibility(View.GONE);
                    }
                    showGraphic = hasThumbnail;
                } else if (type == ItemType.ARTICLE && storyItem.isSlideshow()) {
                    boolean hasImage = false;
                    // The image is the first slide's URL decoded with Uri.decode, or else the URL
                    // of the first media group content; with neither, the container is hidden.
                    List<MediaImage> slides = ((ArticleItem) storyItem).getImages();
                    if (slides != null && slides.size() > 0) {
                        MediaImage thumbnail = slides.get(0);
                        hasImage = (thumbnail != null);
                        imageUrl = (hasImage) ? Uri.decode(thumbnail.getUrl()) : null;
                    } else {
                        MediaGroup mediaGroup = storyItem.getMediaGroup();
                        List<MediaContent> contents = mediaGroup.getContents();
                        if (contents != null && contents.size() > 0) {
                            MediaContent image = contents.get(0);
                            hasImage = image != null;
                            imageUrl = (hasImage) ? image.getUrl() : null;
                        } else {
                            imageUrl = null;
                        }
                    }
                    if (hasImage && imageUrl != null) {
                        loadImage(imageUrl, authorHolder.storyImage);
                        authorHolder.container.setVisibility(View.VISIBLE);
                    } else {
                        authorHolder.container.setVisibility(View.GONE);
                        authorHolder.playIndicator.setVisibility(View.GONE);
                    }
                    showGraphic = hasImage;
                }
                // Non-breaking sections pass getHighlightColor and getBackgroundColor as the text and
                // background colors.
                if (!section.isBreaking()) {
                    authorHolder.applyStoryColors(section.getHighlightColor(), section.getBackgroundColor());
                } else {
                    // Breaking sections pass whether a graphic was found, together with the
                    // section background, to the holder's bindHeader.
                    authorHolder.bindHeader(showGraphic, section.getBackgroundColor());
                }
                break;
            }
            case NORMAL_VIEW: {
                // Standard rows use fitted loads that resize and center-crop to the image view,
                // whereas the author row loads images unresized.
                SimpleViewHolder simpleHolder = (SimpleViewHolder) holder;
                simpleHolder.playIndicator.setVisibility(View.GONE);

                // set up fields for bind process
                String bodyText;
                String timestamp;
                String imageUrl;
                bodyText = storyItem.getTitle();
                simpleHolder.headline.setText(bodyText);
                timestamp = formatTimestamp(storyItem);
                if (isRecent(storyItem)) {
                    simpleHolder.agoLabel.setVisibility(View.VISIBLE);
                    simpleHolder.updatedAt.setText(timestamp);
                } else {
                    simpleHolder.agoLabel.setVisibility(View.GONE);
                    simpleHolder.updatedAt.setText(timestamp);
                }
                // Breaking sections get white text on the section background; others get the story
                // color scheme.
                if (section.isBreaking()) {
                    simpleHolder.applyCategoryColor(section.getBackgroundColor());
                } else {
                    simpleHolder.applyStoryColors(section.getHighlightColor(), section.getBackgroundColor());
                }

                ItemType type = storyItem.getType();
                if (type == ItemType.ARTICLE && !storyItem.isSlideshow()) {

                    // if we have an enclosure, use that as the first choice
                    Enclosure enc = ((ArticleItem) storyItem).getEnclosure();

                    boolean showClip;
                    Features features = storyItem.getSurfaceable();
                    // With an enclosure, a clip found for the current Wi-Fi state only shows the
                    // play indicator; without one, the clip's first thumbnail supplies the image.
                    showClip = (features != null) ? features.hasClip(LocaleUtils.isWifiConnected()) : false;

                    if (enc != null) {
                        loadImageFitted(enc.getUrl(), simpleHolder.storyImage);
                        simpleHolder.container.setVisibility(View.VISIBLE);
                        simpleHolder.playIndicator.setVisibility(showClip ? View.VISIBLE : View.GONE);
                    } else if (showClip) {
                        VideoItem clip = features.findClip(LocaleUtils.isWifiConnected());
                        Thumbnail th = IterableUtils.get(clip.getThumbnails(), 0);
                        imageUrl = th.getUrl();
                        loadImageFitted(imageUrl, simpleHolder.storyImage);
                        simpleHolder.container.setVisibility(View.VISIBLE);
                        simpleHolder.playIndicator.setVisibility(View.VISIBLE);
                    } else {
                        simpleHolder.container.setVisibility(View.GONE);
                        simpleHolder.playIndicator.setVisibility(View.GONE);
                    }
                } else if (type == ItemType.VIDEO_CLIP) {
                    Thumbnail thumbnail = storyItem.getThumbnail();
                    if (thumbnail != null) {
                        loadImageFittedWithOverlay(thumbnail.getUrl(), simpleHolder.storyImage, simpleHolder.playIndicator);
                        simpleHolder.container.setVisibility(View.VISIBLE);
                    } else {
                        simpleHolder.container.setVisibility(View.GONE);
                        simpleHolder.playIndicator.setVisibility(View.GONE);
                    }

                } else if (type == ItemType.ARTICLE && storyItem.isSlideshow()) {

                    boolean hasImage = false;
                    List<MediaImage> slides = ((ArticleItem) storyItem).getImages();
                    // Unlike the author row, the fallback here is the item's thumbnail rather than
                    // its media group, and the slide URL is not decoded; the container is shown
                    // only for a non-null URL.
                    if (slides != null && slides.size() > 0) {
                        MediaImage thumbnail = slides.get(0);
                        hasImage = (thumbnail != null);
                        imageUrl = hasImage ? thumbnail.getUrl() : null;
                    } else {
                        Thumbnail tn = storyItem.getThumbnail();
                        hasImage = (tn != null);
                        imageUrl = hasImage ? tn.getUrl() : null;
                    }
                    if (imageUrl != null) {
                        loadImageFitted(imageUrl, simpleHolder.storyImage);
                        simpleHolder.container.setVisibility(View.VISIBLE);
                    } else {
                        simpleHolder.container.setVisibility(View.GONE);
                        simpleHolder.playIndicator.setVisibility(View.GONE);
                    }

                }
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With headers, items [A header, a1, a2, B header, b1] give CATEGORY, AUTHOR, NORMAL,
        // CATEGORY, AUTHOR. Without headers, only position 0 uses AUTHOR_VIEW.
        int viewType;

        if (!hasSectionHeaders) {
            viewType = (position == 0) ? AUTHOR_VIEW : NORMAL_VIEW;
        } else {
            if (items.get(position).second == null) {
                viewType = CATEGORY_VIEW;
            } else if (position == 0) {
                viewType = AUTHOR_VIEW;
            } else {
                Pair<Section, FeedItem> prev = items.get(position - 1);
                boolean firstItem = prev.second == null;
                viewType = firstItem ? AUTHOR_VIEW : NORMAL_VIEW;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean isHeader(int itemPosition) {
        int viewType = getItemViewType(itemPosition);
        return viewType == CATEGORY_VIEW;
    }

    /**
     * Header views are restored to full opacity both when bound and when recycled, so a reused
     * header never keeps an earlier alpha.
     */
    @Override
    public void onHeaderBound(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1f);
    }

    @Override
    public void onHeaderRecycled(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1f);
    }

    private void loadImage(String url, ImageView imageView) {
        loadImageWithOverlay(url, imageView, null);
    }

    /**
     * Makes the image view visible before loading. The overlay, when given, is shown only once
     * Picasso reports success or error, so a play indicator does not appear over an image still
     * loading.
     */
    private void loadImageWithOverlay(String url, final ImageView imageView, final ImageView overlay) {
        imageView.setVisibility(View.VISIBLE);
        imageLoader.load(url).into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                if (overlay != null) {
                    overlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                if (overlay != null) {
                    overlay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadImageFitted(String url, ImageView imageView) {
        loadImageFittedWithOverlay(url, imageView, null);
    }

    private void loadImageFittedWithOverlay(String url, final ImageView imageView, final ImageView overlay) {
        imageView.setVisibility(View.VISIBLE);
        // Resizes to the size ScreenUtils.getViewSize reports for the view and center-crops;
        // overlay handling matches loadImageWithOverlay.
        ViewSize viewSize = ScreenUtils.getViewSize(imageView);
        imageLoader.load(url).resize(viewSize.width, viewSize.height).centerCrop().into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                if (overlay != null) {
                    overlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                if (overlay != null) {
                    overlay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Logs a story view, then a story selection with the section's story count, the fixed
     * internal_native source and the tap action.
     */
    private void trackStoryTap(Section section, FeedItem storyItem, boolean fromHome) {
        String sectionName = section.getName();
        String displayName = Analytics.displayNameOrUnknown(storyItem);
        Analytics.logViewStory(sectionName, displayName, storyItem.getTitle());
        int storyCount = storyCount(section);
        Analytics.logSelectStoryWithValue(sourceName(fromHome), "internal_native",
                sectionName, displayName, "tap", storyCount);
    }

    private void trackVideoTap(Section section, VideoItem videoItem, boolean fromHome) {
        String category = sourceName(fromHome);
        String label = Analytics.displayNameOrUnknown(videoItem);
        int storyCount = storyCount(section);
        Analytics.logSelectVideo(category, section.getName(), label, storyCount);
    }

    /**
     * Logs the slideshow tap with the decoded URL of the slide the activity opens at.
     */
    private void trackCategoryTap(Section section, String url, boolean fromHome) {
        String source = sourceName(fromHome);
        String categoryName = section.getName();
        String videoUrl = Uri.decode(url);
        Analytics.logSelectImage(source, categoryName, videoUrl, "tap");
    }

    /**
     * Reports home only for a home feed that shows section headers; every other case counts as
     * category.
     */
    private String sourceName(boolean fromHome) {
        return (hasSectionHeaders && fromHome) ? "home" : "category";
    }

    /**
     * Counts the section's stories as held in storiesBySection, before guid deduplication; a null
     * or empty list counts as 1.
     */
    private int storyCount(Section section) {
        List<FeedItem> stories = storiesBySection.get(section);
        return ((stories != null) && !stories.isEmpty()) ? stories.size() : 1;
    }
}
