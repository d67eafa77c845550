/*
 * Base model for one feed entry, holding the fields shared by articles and videos. Several fields
 * are kept as raw JSON elements that getters parse on demand, since each may hold one object or an
 * array. The static parse method builds a model item from a source item. It picks the subclass
 * from the source type, copies media contents into a MediaGroup, and then fills the common fields
 * and thumbnails for both kinds.
 */
package com.sydania.news.rss.model;

import com.sydania.news.rss.source.MediaAttachment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class FeedItem {
    @SerializedName("title")
    private String title;

    @SerializedName("pubDate")
    private String pubDate;

    @SerializedName("a10:updated")
    private Date updated;

    @SerializedName("link")
    private String link;

    @SerializedName("guid")
    private Guid guid;

    @SerializedName("wn:storyid")
    private String storyId;

    /**
     * Holds either a single string or an array of strings; getCreators turns both into a list.
     */
    @SerializedName("dc:creator")
    private JsonElement creator;

    @SerializedName("media:group")
    private MediaGroup mediaGroup;

    /**
     * Holds either one thumbnail object or an array; setThumbnails always stores an array.
     */
    @SerializedName("media:thumbnail")
    private JsonElement thumbnails;

    @SerializedName("wn:surfaceable")
    private JsonElement surfaceable;

    @SerializedName("credit")
    private String credit;

    @SerializedName("isSlideshow")
    private boolean slideshow;

    public boolean isSlideshow() {
        return slideshow;
    }

    public void setSlideshow(boolean slideshow) {
        this.slideshow = slideshow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Guid getGuid() {
        return guid;
    }

    public void setGuid(Guid guid) {
        this.guid = guid;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public List<String> getCreators() {
        Gson gson = new Gson();
        if (creator != null && creator.isJsonArray())
            return Arrays.asList(gson.fromJson(creator, String[].class));
        // Reached for a single value or for no value at all. Gson returns null for a null element,
        // which becomes an empty list rather than a list holding null.
        String single = gson.fromJson(creator, String.class);
        return single != null ? Collections.singletonList(single) : Collections.<String>emptyList();
    }

    public Features getSurfaceable() {
        // Parses anew on each call, so changes to the returned Features are not stored back.
        return surfaceable == null ? null : new Gson().fromJson(surfaceable, Features.class);
    }

    public abstract ItemType getType();

    public Thumbnail getThumbnail() {
        List<Thumbnail> thumbnails = getThumbnails();
        if (thumbnails.size() > 0) {
            Thumbnail thumbnail = thumbnails.get(0);
            // When no thumbnail element exists, getThumbnails returns a list holding one null, and
            // this check turns that into a null result.
            if (thumbnail != null)
                return thumbnail;
        }
        return null;
    }

    public List<Thumbnail> getThumbnails() {
        Gson gson = new Gson();
        return thumbnails != null && thumbnails.isJsonArray()
                ? Arrays.asList(gson.fromJson(thumbnails, Thumbnail[].class))
                : Collections.singletonList(gson.<Thumbnail>fromJson(thumbnails, Thumbnail.class));
    }

    public void setThumbnails(List<Thumbnail> thumbnails) {
        // Stores the list as a JSON array of serialized thumbnails, so getThumbnails reads it back
        // through the array branch. An empty list gives an empty result.
        JsonArray array = new JsonArray();
        Gson gson = new Gson();
        for (Thumbnail thumbnail : thumbnails) {
            array.add(gson.toJsonTree(thumbnail));
        }
        this.thumbnails = array;
    }

    public MediaGroup getMediaGroup() {
        return mediaGroup;
    }

    public void setMediaGroup(MediaGroup mediaGroup) {
        this.mediaGroup = mediaGroup;
    }

    public static FeedItem parse(com.sydania.news.rss.source.FeedItem feedItem) {
        FeedItem rssItem;
        String type = feedItem.getType();
        // Matching is case-sensitive, so "Video" falls through to the exception below.
        if ("video".equals(type))
            rssItem = new VideoItem();
        else if ("article".equals(type)) {
            ArticleItem articleItem = new ArticleItem();
            List<MediaAttachment> mediaAttachments = feedItem.getMediaAttachments();
            List<Thumbnail> thumbnails = new ArrayList<>();
            Enclosure enclosure = null;
            // the first non-thumbnail attachment becomes the enclosure
            for (MediaAttachment ma : mediaAttachments) {
                // Take attachments of types thumbnail, X and Y in that order. X fills the
                // enclosure, and Y is ignored because the enclosure is already set. With only
                // thumbnails, the enclosure stays null.
                switch (ma.getType()) {
                    case "thumbnail":
                        continue;
                    default:
                        if (enclosure == null) {
                            enclosure = new Enclosure();
                            enclosure.setType(ma.getType());
                            enclosure.setLength(ma.getLength());
                            enclosure.setUrl(ma.getUrl().toString());
                        }
                }
            }
            articleItem.setThumbnails(thumbnails);
            articleItem.setEnclosure(enclosure);
            articleItem.setDescription(feedItem.getDescription());

            rssItem = articleItem;
        } else
            throw new IllegalArgumentException("Unsupported message type : " + type);
        // Without source media contents the item gets no MediaGroup, and VideoItem.findStream then
        // returns null.
        if (feedItem.getMediaContents() != null) {
            MediaGroup mediaGroup = new MediaGroup();
            mediaGroup.setContents(MediaContent.fromList(feedItem.getMediaContents()));
            rssItem.setMediaGroup(mediaGroup);
        }

        // The guid is always marked as not a permalink.
        rssItem.setGuid(Guid.of(false, feedItem.getGuid()));
        rssItem.setLink(feedItem.getLink().toString());
        rssItem.setStoryId(feedItem.getStoryId());
        rssItem.setCredit(feedItem.getCredit());
        rssItem.setTitle(feedItem.getTitle());
        rssItem.setPubDate(feedItem.getPubDate());
        rssItem.setUpdated(feedItem.getUpdated());
        // Thumbnails come from attachments whose type is "thumbnail" in any letter case, for both
        // item kinds.
        rssItem.setThumbnails(Thumbnail.fromList(feedItem.getMediaAttachments()));
        return rssItem;
    }
}
