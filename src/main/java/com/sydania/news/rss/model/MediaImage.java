/*
 * Holds one article image: title, URL, credit and caption. The caption may arrive as plain text or
 * as an object carrying its text under "#cdata-section".
 */
package com.sydania.news.rss.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class MediaImage {
    @SerializedName("wn:title")
    private String title;

    @SerializedName("wn:url")
    private String url;

    @SerializedName("wn:caption")
    private JsonElement caption;

    @SerializedName("wn:credit")
    private String credit;

    public String getCaption() {
        if (caption == null)
            return null;
        // An object without the "#cdata-section" key yields null. A non-object element is read
        // directly as a string.
        if (caption.isJsonObject()) {
            JsonElement node = caption.getAsJsonObject().get("#cdata-section");
            return node != null ? node.getAsString() : null;
        }
        return caption.getAsString();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCredit() {
        return credit;
    }
}
