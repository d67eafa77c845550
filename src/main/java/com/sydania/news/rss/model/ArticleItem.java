/*
 * Models an article entry: a plain description and enclosure, plus two image collections kept as
 * raw JSON and turned into typed lists only when read. Each image getter accepts the nested
 * element either as a single object or as an array. In the single case it returns a one-element
 * list.
 */
package com.sydania.news.rss.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ArticleItem extends FeedItem {
    @SerializedName("description")
    private String description;

    @SerializedName("enclosure")
    private Enclosure enclosure;

    @SerializedName("wn:bodyimages")
    private JsonElement bodyImages;

    @SerializedName("wn:images")
    private JsonElement images;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Enclosure getEnclosure() {
        return enclosure;
    }

    public void setEnclosure(Enclosure enclosure) {
        this.enclosure = enclosure;
    }

    public List<ArticleImage> getBodyImages() {
        if (bodyImages == null)
            return null;
        // Unwraps the container object to its "wn:bodyimage" child. Because it is parsed fresh
        // with Gson on every call, each call returns new objects, and edits to them are not kept.
        JsonElement imageElement = bodyImages.getAsJsonObject().get("wn:bodyimage");
        Gson gson = new Gson();

        return imageElement.isJsonArray()
                ? Arrays.asList(gson.fromJson(imageElement, ArticleImage[].class))
                : Collections.singletonList(gson.<ArticleImage>fromJson(imageElement, ArticleImage.class));
    }

    public List<MediaImage> getImages() {
        if (images == null)
            return null;
        // Same unwrapping as for body images, but under "wn:image" and yielding MediaImage
        // objects.
        JsonElement imageElement = images.getAsJsonObject().get("wn:image");
        Gson gson = new Gson();
        return imageElement.isJsonArray()
                ? Arrays.asList(gson.fromJson(imageElement, MediaImage[].class))
                : Collections.singletonList(gson.<MediaImage>fromJson(imageElement, MediaImage.class));
    }

    @Override
    public ItemType getType() {
        return ItemType.ARTICLE;
    }
}
