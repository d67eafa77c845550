/*
 * Deserializes JSON feed text with Gson into a FeedContainer and returns the entry list found
 * under its feed and items objects.
 */
package com.sydania.news.feed;

import com.sydania.news.data.model.FeedContainer;
import com.sydania.news.rss.model.FeedItem;
import com.google.gson.Gson;

import java.util.List;

class JsonFeedParser {

    final static List<FeedItem> parseJson(String json) {
        Gson gson = new Gson();
        FeedContainer container = gson.fromJson(json, FeedContainer.class);
        return container.getFeed().getItems().getEntries();
    }
}
