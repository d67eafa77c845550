package com.sydania.news.feed;

import android.util.Log;

import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.net.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Loads a feed from a URL and parses it as RSS or JSON items.
 */
public final class FeedParser {
    private String url;
    private static final String logTag = FeedParser.class.getSimpleName();

    public FeedParser(String url) {
        this.url = url;
    }

    /**
     * Returns null, not an empty list, on I/O or XML errors and on unrecognised content. Only
     * IOException and SAXException are caught; unchecked exceptions reach the caller.
     */
    public List<FeedItem> loadEntries() {
        try {
            String content = HttpUtils.fetchString(url);
            // The format is guessed from the first non-whitespace character, so leading blank
            // lines are tolerated. Empty or all-whitespace content gives -1.
            int firstChar = firstNonWhitespaceChar(content);
            switch (firstChar) {
                case '<':
                    // This is most definitely XML.
                    List<com.sydania.news.rss.source.FeedItem> feedItems = RssParser.parse(content, Integer.MAX_VALUE, "");
                    // The limit of Integer.MAX_VALUE means no cap, and an empty type means no
                    // weather tagging.
                    List<FeedItem> entries = new ArrayList<>(feedItems.size());
                    for (com.sydania.news.rss.source.FeedItem item : feedItems) {
                        entries.add(FeedItem.parse(item));
                    }
                    return entries;
                case '[': // start of an array
                case '{': // start of dictionary
                    return JsonFeedParser.parseJson(content);
                default:
                    // Logs the character as a number, for example -1 for whitespace-only content.
                    Log.e(logTag, "Unknown type of content : " + firstChar);
            }
        } catch (IOException | SAXException e) {
            Log.e(logTag, "Error is parsing feed.", e);
        }

        return null;
    }

    /**
     * Returns the first non-whitespace character of the string, or -1 if there is none.
     */
    private static int firstNonWhitespaceChar(String s) {
        int len = s.length();

        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (!Character.isWhitespace(c)) {
                return c;
            }
        }

        return -1;
    }
}
