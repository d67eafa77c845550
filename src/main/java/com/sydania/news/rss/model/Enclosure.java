/*
 * Describes an article's attached media file by URL, type and length. FeedItem.parse fills it from
 * the first attachment that is not a thumbnail.
 */
package com.sydania.news.rss.model;

import com.google.gson.annotations.SerializedName;

public class Enclosure {
    @SerializedName("@url")
    private String url;

    @SerializedName("@type")
    private String type;

    @SerializedName("@length")
    private Integer length;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
