package com.sydania.news.data.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sydania.news.rss.feed.model.WidgetItem;
import com.sydania.news.rss.model.ArticleItem;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON feed envelope, {"rss":{"channel":{"item":[...]}}}, in the XML-to-JSON form of the item
 * model: "item" may be one object or an array.
 */
public class FeedContainer {
    @SerializedName("rss")
    private Feed feed;

    public Feed getFeed() {
        return feed;
    }

    public static class Feed {
        @SerializedName("channel")
        private Channel channel;

        public Channel getItems() {
            return channel;
        }
    }

    public static class Channel {
        @SerializedName("item")
        private JsonElement item;

        /**
         * An entry with "wn:clipid" is a video, one with "wn:images" a widget gallery, any other an
         * article. An absent "item" gives an empty list.
         */
        public List<FeedItem> getEntries() {
            List<FeedItem> entries = new ArrayList<>();
            if (item == null || item.isJsonNull()) {
                return entries;
            }
            Gson gson = new Gson();
            Iterable<JsonElement> elements = item.isJsonArray() ? item.getAsJsonArray() : java.util.Collections.singletonList(item);
            for (JsonElement element : elements) {
                JsonObject object = element.getAsJsonObject();
                Class<? extends FeedItem> type = object.has("wn:clipid") ? VideoItem.class
                        : object.has("wn:images") ? WidgetItem.class : ArticleItem.class;
                entries.add(gson.fromJson(object, type));
            }
            return entries;
        }
    }
}
