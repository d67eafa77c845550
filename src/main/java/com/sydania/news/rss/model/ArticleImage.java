/*
 * Holds one body image read from JSON. The caption is stored as a key-value object, and its text
 * sits under a "#cdata-section" key.
 */
package com.sydania.news.rss.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ArticleImage {
    @SerializedName("wn:caption")
    private Map<String,Object> caption;

    @SerializedName("wn:filename")
    private String filename;

    public String getCaption() {
        if (caption == null)
            return null;
        // A caption object without that key yields null rather than an empty string.
        Object cdata = caption.get("#cdata-section");
        return cdata != null ? cdata.toString() : null;
    }

    public String getFilename() {
        return filename;
    }
}
