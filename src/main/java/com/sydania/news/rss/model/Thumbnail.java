/*
 * Models one thumbnail by URL and width. fromList builds thumbnails from the source media
 * attachments for FeedItem.parse.
 */
package com.sydania.news.rss.model;

import com.sydania.news.rss.source.MediaAttachment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Thumbnail {
    @SerializedName("@width")
    private Integer width;

    @SerializedName("@url")
    private String url;

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static List<Thumbnail> fromList(List<MediaAttachment> mediaAttachments) {
        List<Thumbnail> thumbnails = new ArrayList<>();
        for (MediaAttachment ma : mediaAttachments) {
            // Type matching ignores case, so "Thumbnail" also counts. Other attachments are left
            // out, and with none matching the result is an empty list.
            if ("thumbnail".equalsIgnoreCase(ma.getType())) {
                Thumbnail thumbnail = new Thumbnail();
                thumbnail.setWidth(ma.getWidth());
                thumbnail.setUrl(ma.getUrl().toString());
                thumbnails.add(thumbnail);
            }
        }
        return thumbnails;
    }

}
