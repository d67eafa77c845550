/*
 * Wraps one surfaced feature whose item JSON is kept raw. It is parsed into a VideoItem only when
 * its type is "clip" in any letter case; otherwise getClip gives null.
 */
package com.sydania.news.rss.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class Feature {
    @SerializedName("wn:type")
    private String type;

    @SerializedName("item")
    private JsonElement item;

    public VideoItem getClip() {
        if ("clip".equalsIgnoreCase(type)) {
            Gson gson = new Gson();
            return gson.fromJson(item, VideoItem.class);
        }
        return null;
    }
}
