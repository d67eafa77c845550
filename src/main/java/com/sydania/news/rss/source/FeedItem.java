/*
 * Collects the fields of one RSS item as setters fill them in, then hands out snapshots. copy
 * duplicates the scalar fields and both media lists, so reset can clear this object for reuse
 * without changing the copy. isClip and isLinked compare type and linkType with fixed strings. The
 * updated timestamp is kept as text and parsed only when getUpdated is called.
 */
package com.sydania.news.rss.source;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One RSS item as the RSS parser fills it in; rss.model.FeedItem.parse converts it. The parser
 * reuses one instance, so it keeps copies and resets this one after each item.
 */
public class FeedItem {
    private static final String ARTICLE = "article";
    private static final String VIDEO = "video";
    private static final String WEB_VIEW = "web-view";

    /**
     * Defaults to ARTICLE. reset restores this default by reading it from a fresh instance, so
     * changing this initialiser changes both.
     */
    private String type = ARTICLE;
    private String title;
    private String credit;
    private String description;
    private String storyId;
    private String pubDate;
    private String guid;
    private String category;
    private String linkType;
    private String link;
    private String updated;
    private String clipId;
    private List<MediaAttachment> attachments = new ArrayList<>();
    private List<MediaContent> contents = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The constant is on the left, so a null type gives false instead of throwing.
     */
    public boolean isClip() {
        return VIDEO.equals(type);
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public boolean hasStoryId() {
        // A storyId of only whitespace counts as absent: "  " gives false, and " 42 " gives true.
        return storyId != null && !storyId.trim().isEmpty();
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public boolean isLinked() {
        return WEB_VIEW.equals(linkType);
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * The Atom updated text as an ISO-8601 date, or null when it is absent or not such a date.
     */
    public Date getUpdated() {
        if (updated == null) {
            return null;
        }
        // Rewrites the zone so the Z pattern, which expects +hhmm, can read it: a trailing Z
        // becomes +0000, and an offset with a colon loses the colon. Example:
        // "2016-05-10T06:30:00-04:00" becomes "2016-05-10T06:30:00-0400".
        String text = updated.trim().replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        // The patterns are tried in order: with milliseconds and zone, then with zone, then with
        // no zone. Text with no zone is read as UTC because of the time zone set below. The first
        // pattern that parses wins.
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        // Reached only when all three patterns fail, for example on a date-only "2016-05-10".
        return null;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void addAttachment(MediaAttachment attachment) {
        attachments.add(attachment);
    }

    public List<MediaAttachment> getMediaAttachments() {
        return attachments;
    }

    public void addContent(MediaContent content) {
        contents.add(content);
    }

    public List<MediaContent> getContents() {
        return contents;
    }

    public List<MediaContent> getMediaContents() {
        // Returns null, not an empty list, when there is no content. getContents, by contrast,
        // always returns the list itself.
        return contents.isEmpty() ? null : contents;
    }

    /**
     * The lowest bitrate content once the contents are sorted, or null when there is none.
     */
    public MediaContent getLoresMedia() {
        // Returns the first entry, and getHiresMedia returns the last. Nothing here sorts the
        // contents, so which one has the lower bitrate depends on the order in which addContent
        // was called.
        return contents.isEmpty() ? null : contents.get(0);
    }

    public MediaContent getHiresMedia() {
        return contents.isEmpty() ? null : contents.get(contents.size() - 1);
    }

    public FeedItem copy() {
        FeedItem copy = new FeedItem();
        copy.type = type;
        copy.title = title;
        copy.credit = credit;
        copy.description = description;
        copy.storyId = storyId;
        copy.pubDate = pubDate;
        copy.guid = guid;
        copy.category = category;
        copy.linkType = linkType;
        copy.link = link;
        copy.updated = updated;
        copy.clipId = clipId;
        // New lists, so that later addAttachment or addContent calls on this instance do not
        // change the copy. The attachment and content objects themselves are shared, not
        // duplicated.
        copy.attachments = new ArrayList<>(attachments);
        copy.contents = new ArrayList<>(contents);
        return copy;
    }

    public void reset() {
        // A blank instance is built only to read the default type, which keeps reset in step with
        // the field initialiser.
        FeedItem blank = new FeedItem();
        type = blank.type;
        title = credit = description = storyId = pubDate = guid = category = linkType = link = updated = clipId = null;
        // Fresh lists instead of clear(), so a list a caller already obtained through a getter
        // keeps its entries.
        attachments = new ArrayList<>();
        contents = new ArrayList<>();
    }

    @Override
    public String toString() {
        return type + " " + guid + " " + title + " " + link;
    }
}
