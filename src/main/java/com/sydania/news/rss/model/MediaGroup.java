/*
 * Groups an item's media contents, stored as a raw JSON element that may be one object or an
 * array. setContents always writes an array of serialized MediaContent objects, and getContents
 * parses either shape back into a list.
 */
package com.sydania.news.rss.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MediaGroup {
    @SerializedName("media:content")
    private JsonElement contents;

    public List<MediaContent> getContents() {
        Gson gson = new Gson();
        // The list is reparsed on each call, so edits to the returned objects do not change the
        // stored JSON.
        return contents.isJsonArray()
                ? Arrays.asList(gson.fromJson(contents, MediaContent[].class))
                : Collections.singletonList(gson.<MediaContent>fromJson(contents, MediaContent.class));
    }

    public void setContents(List<MediaContent> mediaContents) {
        // An empty input list yields an empty array and so an empty result from getContents.
        JsonArray array = new JsonArray();
        Gson gson = new Gson();
        for (MediaContent mediaContent : mediaContents) {
            array.add(gson.toJsonTree(mediaContent));
        }
        this.contents = array;
    }
}
