/*
 * Lists the item kinds that each FeedItem subclass reports through getType.
 */
package com.sydania.news.rss.model;

public enum ItemType {
   ARTICLE, VIDEO_CLIP
}
