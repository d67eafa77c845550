package com.sydania.news.feed;

import com.sydania.news.data.model.FeedContainer;
import com.sydania.news.data.model.feed.FeedItem;
import com.google.f.f;

import java.util.List;

class JsonFeedParser {

    /**
     * getFeed and getItems must both be non-null, otherwise this throws NullPointerException.
     */
    final static List<FeedItem> parseJson(String json) {
        f gson = new f();
        FeedContainer container = gson.a(json, FeedContainer.class);
        return container.getFeed().getItems().getEntries();
    }
}
