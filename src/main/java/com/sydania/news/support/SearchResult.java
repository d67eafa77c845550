/*
 * Holds one parsed search hit and builds the JSON request URLs for its story or clip by id. Both
 * builders take the server base from the system property news.server.newsfeed, falling back to a
 * fixed default host, then append the item id as a path segment and add the API key read from the
 * app manifest.
 */
package com.sydania.news.support;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.sydania.news.App;
import com.sydania.news.rss.model.ItemType;

import java.util.Date;

public class SearchResult {
    public final String headline;
    public final Date lastUpdated;
    public final Date createdAt;
    public final String thumbnail;
    public final ItemType searchResultType;
    public final String status;
    public final String newsItemId;

    /**
     * Built by SearchResultParser, where newsItemId comes from the result's TITLE element.
     */
    SearchResult(String newsItemId, String headline, Date lastUpdated, Date createdAt, String thumbnail, ItemType searchResultType, String status) {
        this.newsItemId = newsItemId;
        this.headline = headline;
        this.lastUpdated = lastUpdated;
        this.createdAt = createdAt;
        this.thumbnail = thumbnail;
        this.searchResultType = searchResultType;
        this.status = status;
    }

    public String buildStoriesUrl(Context context) {
        String apiKey = getApiKey(context);
        // Uri.Builder encodes the id and the key, so special characters in either are escaped in
        // the URL.
        return Uri.parse(System.getProperty("news.server.newsfeed", "http://developer.newsfeed.example") + "/feed/stories").buildUpon()
                .appendPath(newsItemId)
                .appendQueryParameter("alt", "json")
                .appendQueryParameter("apikey", apiKey)
                .toString();
    }

    public String buildClipsUrl(Context context) {
        String apiKey = getApiKey(context);
        return Uri.parse(System.getProperty("news.server.newsfeed", "http://developer.newsfeed.example") + "/feed/clips").buildUpon()
                .appendPath(newsItemId)
                .appendQueryParameter("alt", "json")
                .appendQueryParameter("apikey", apiKey)
                .toString();
    }

    private String getApiKey(Context context) {
        App app = (App) context.getApplicationContext();
        final String key = app.getManifest().getApiKey();
        // A null, empty or whitespace-only key shows a short toast and throws, so neither URL
        // builder returns without a key.
        if (org.apache.commons.lang3.StringUtils.isBlank((CharSequence) key)) {
            Toast.makeText(context, "api-key is missing from client manifest.", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException("api-key is missing from client manifest.");
        }
        return key;
    }

    /**
     * Debug text listing every field, with the type and status in quotes.
     */
    @Override
    public String toString() {
        return "Result{" +
                "headline='" + headline + '\'' +
                ", newsItemId='" + newsItemId + '\'' +
                ", lastUpdated=" + lastUpdated +
                ", createdAt=" + createdAt +
                ", thumbnail='" + thumbnail + '\'' +
                ", searchResultType='" + searchResultType + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
