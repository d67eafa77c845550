/*
 * Holds the surfaced features and searches them for a playable video clip. getFeatures turns the
 * raw element, a single object or an array, into a list, and an absent element into an empty list.
 * findClip walks that list in order.
 */
package com.sydania.news.rss.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Features {
    @SerializedName("wn:feature")
    private JsonElement features;

    public List<Feature> getFeatures() {
        if (features == null)
            return Collections.emptyList();
        Gson gson = new Gson();
        return features.isJsonObject()
                ? Collections.singletonList(gson.<Feature>fromJson(features, Feature.class))
                : Arrays.asList(gson.fromJson(features, Feature[].class));
    }

    public VideoItem findClip(boolean hq) {
        for (Feature feature : getFeatures()) {
            VideoItem clip = feature.getClip();
            // A clip counts only if chooseStream finds a stream for the requested quality, so
            // clips without matching media are skipped and a later feature may win.
            if (clip != null && clip.chooseStream(hq) != null)
                return clip;
        }
        return null;
    }

    public boolean hasClip(boolean hq) {
        return findClip(hq) != null;
    }
}
