package com.sydania.news.rss.source;

/**
 * An image, enclosure or thumbnail of an RSS item, as read by the RSS parser. Numbers are kept as
 * the feed's text and read back as integers.
 */
public class MediaAttachment {
    // cms:image attachments come without a type; they are images
    private String type = "image";
    private String url;
    private String length;
    private String size;
    private String width;
    private String height;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public Integer getLength() {
        return MediaContent.toInteger(length);
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public Integer getWidth() {
        return MediaContent.toInteger(width);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return type + " " + url;
    }
}
