/*
 * Describes one media rendition: URL, medium, type, size, bitrate, dimensions and duration. from
 * and fromList copy source contents into this model so that MediaGroup can serialize them.
 * VideoItem ranks MP4 streams by getBitrate, which derives a value when none was stored.
 */
package com.sydania.news.rss.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MediaContent {
    @SerializedName("@medium")
    private String medium;

    @SerializedName("@url")
    private String url;

    @SerializedName("@fileSize")
    private Integer fileSize;

    @SerializedName("@bitrate")
    private Integer bitrate;

    @SerializedName("@width")
    private Integer width;

    @SerializedName("@height")
    private Integer height;

    @SerializedName("@type")
    private String type;

    @SerializedName("@duration")
    private Integer duration;

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getUrl() {
        return url;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    // without an explicit bitrate, derive it in kbit/s from file size and duration
    public Integer getBitrate() {
        // A stored bitrate wins when present. Without a file size, or with a zero or missing
        // duration, there is nothing to derive from, and the stored value (null) is returned.
        if (bitrate != null || fileSize == null || duration == null || duration == 0)
            return bitrate;
        // Widening to long before multiplying keeps file sizes above 268,435,455 from overflowing
        // int. For example, 5,000,000 over a duration of 20 gives 5,000,000*8/20/1000 = 2000.
        return (int) ((long) fileSize * 8 / duration / 1000);
    }

    public void setBitrate(Integer bitrate) {
        this.bitrate = bitrate;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Duration is not copied, so converted contents report only the source bitrate and never a
     * derived one.
     */
    public static MediaContent from(com.sydania.news.rss.source.MediaContent mc) {
        MediaContent mediaContent = new MediaContent();
        mediaContent.setBitrate(mc.getBitrate());
        mediaContent.setMedium(mc.getMedium());
        mediaContent.setHeight(mc.getHeight());
        mediaContent.setFileSize(mc.getFileSize());
        mediaContent.setWidth(mc.getWidth());
        mediaContent.setUrl(mc.getUrl().toString());
        mediaContent.setType(mc.getType());
        return mediaContent;
    }

    public static List<MediaContent> fromList(List<com.sydania.news.rss.source.MediaContent> contents) {
        List<MediaContent> mediaContents = new ArrayList<>();
        for (com.sydania.news.rss.source.MediaContent mediaContent : contents) {
            mediaContents.add(from(mediaContent));
        }
        return mediaContents;
    }
}
