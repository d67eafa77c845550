/*
 * Holds one media:content element's attributes as the feed's raw text. Each numeric getter parses
 * its text on every call through toInteger, so a missing or malformed number reads as null instead
 * of throwing. comparator ranks several contents by parsed bitrate, and isVideo classifies a
 * content by its MIME type or its medium attribute.
 */
package com.sydania.news.rss.source;

import java.util.Comparator;

/**
 * One media:content element of an RSS item, as read by the RSS parser.
 */
public class MediaContent {
    private String url;
    private String type;
    private String fileSize;
    private String duration;
    private String medium;
    private String width;
    private String height;
    private String bitrate;

    /**
     * Trims before parsing, so " 320 " gives 320. Null, blank or non-integer text such as "320k"
     * or "1.5" gives null, and so does a number outside the int range.
     */
    static Integer toInteger(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Orders contents by bitrate, lowest first; contents without a bitrate come first.
     */
    public static Comparator<MediaContent> comparator() {
        return new Comparator<MediaContent>() {
            @Override
            public int compare(MediaContent a, MediaContent b) {
                Integer x = a.getBitrate();
                Integer y = b.getBitrate();
                // A missing or unparseable bitrate counts as -1, so it sorts before every real
                // bitrate. For example, bitrates null, 800 and 300 sort as null, 300, 800.
                return Integer.compare(x == null ? -1 : x, y == null ? -1 : y);
            }
        };
    }

    public boolean isVideo() {
        // The "video/" prefix is matched case-sensitively, while the HLS playlist type and the
        // medium "video" are matched in any case. A null type still lets medium decide.
        return (type != null && (type.startsWith("video/") || type.equalsIgnoreCase("application/x-mpegURL")))
                || "video".equalsIgnoreCase(medium);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getFileSize() {
        return toInteger(fileSize);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getMedium() {
        return medium;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public Integer getWidth() {
        return toInteger(width);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public Integer getHeight() {
        return toInteger(height);
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public Integer getBitrate() {
        return toInteger(bitrate);
    }

    @Override
    public String toString() {
        return type + " " + bitrate + " " + url;
    }
}
