package com.sydania.news.rss.feed.model;

import com.sydania.news.rss.model.ArticleItem;

/**
 * A story's widget gallery: an article entry whose "wn:images" list is shown as an image strip.
 */
public class WidgetItem extends ArticleItem {
}
