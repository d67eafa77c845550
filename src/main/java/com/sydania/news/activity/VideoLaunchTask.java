/*
 * Fetches the full feed item for a video search result in the background, then on the main thread
 * starts the video player with the playback URL chosen for the device's measurement system. A
 * failed fetch or a missing playback URL shows a toast instead.
 */
package com.sydania.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.app.resources.ResourceIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.feed2.StoryRepository;
import com.sydania.news.support.LocaleUtils;
import com.sydania.news.support.SearchResult;

final class VideoLaunchTask extends AsyncTask<Void, Void, FeedItem> {

    private final Context context;
    private final SearchResult article;

    public VideoLaunchTask(Context context, SearchResult article) {
        this.context = context;
        this.article = article;
    }

    @Override
    protected FeedItem doInBackground(Void... params) {
        try {
            String clipsUrl = article.buildClipsUrl(context);
            // get() blocks this background thread until the fetch completes, which keeps the main
            // thread free.
            return StoryRepository.fetchStoryAsync(context, clipsUrl).get();
        } catch (Exception e) {
            // Any failure, including an interrupted or failed fetch, is logged and becomes a null
            // result.
            Log.e(SearchArticleActivity.TAG, "Failed to get clip", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(FeedItem feedItem) {
        // null means the fetch failed, so only the failure toast is shown.
        if (feedItem == null) {
            showLoadFailedToast();
            return;
        }

        // The cast expects the clips URL to return a VideoItem; any other feed item type would
        // throw here.
        VideoItem videoItem = (VideoItem) feedItem;
        boolean isMetric = LocaleUtils.isMetric();
        // The playback URL depends on whether the locale uses metric units, and it may be null
        // when no matching URL exists.
        String playbackUrl = videoItem.getPlaybackUrl(isMetric);
        if (playbackUrl != null) {
            String analyticsName = Analytics.displayName(videoItem, playbackUrl);
            // The image URL stays null when the video has no thumbnail, and the player is still
            // started.
            String imageUrl = videoItem.getThumbnail() == null ? null : videoItem.getThumbnail().getUrl();
            Intent intent = FranklyVideoActivity.createIntent(context, null, videoItem.getClipId(),
                    playbackUrl, analyticsName, imageUrl, videoItem.getTitle());
            context.startActivity(intent);
        } else {
            // Having a feed item but no playback URL shows the same toast as a failed fetch.
            showLoadFailedToast();
        }
    }

    private void showLoadFailedToast() {
        Toast.makeText(context, ResourceIds.frn_toast_video_load_failed, Toast.LENGTH_SHORT).show();
    }
}
