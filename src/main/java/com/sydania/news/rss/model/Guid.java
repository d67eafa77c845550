/*
 * Models an item's guid as its text plus a permalink flag. FeedItem.parse builds it through the of
 * factory.
 */
package com.sydania.news.rss.model;

import com.google.gson.annotations.SerializedName;

public class Guid {
    @SerializedName("@isPermaLink")
    private boolean permaLink;

    @SerializedName("#text")
    private String text;

    public void setPermaLink(boolean permaLink) {
        this.permaLink = permaLink;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Convenience factory so callers can set both values in one expression.
     */
    public static Guid of(boolean permaLink, String text) {
        Guid guid = new Guid();
        guid.setPermaLink(permaLink);
        guid.setText(text);
        return guid;
    }
}
