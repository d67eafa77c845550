/*
 * Loads the first story of a section in the background and, on the main thread, replaces the
 * owner's placeholder with a VideoBlockView for it. The view is inserted at owner.videoReportIndex
 * before the placeholder is removed. It is also stored in owner.videoPlayer so the fragment can
 * reach it later.
 */
package com.sydania.news.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.sydania.news.feed2.StoryRepository;
import com.sydania.news.model.manifest.WeatherLayer;
import com.sydania.news.rss.model.FeedItem;

import java.util.List;

final class VideoForecastLoader extends AsyncTask<String, Void, FeedItem> {

    final WeatherFragment owner;
    private Activity activity;
    private ViewGroup container;
    private String sectionId;
    private WeatherLayer manifest;
    private int textColor;

    VideoForecastLoader(WeatherFragment owner, Activity activity, ViewGroup container, String sectionId, WeatherLayer manifest) {
        this.owner = owner;
        this.activity = activity;
        this.container = container;
        this.sectionId = sectionId;
        this.manifest = manifest;
        // Text color is read once here, while the accent color is read only when the view is
        // built.
        this.textColor = manifest.getTextColor();
    }

    @Override
    protected FeedItem doInBackground(String... params) {
        return loadVideoForecast(params);
    }

    @Override
    protected void onPostExecute(FeedItem item) {
        applyVideoForecast(item);
    }

    protected FeedItem loadVideoForecast(String... params) {
        List<FeedItem> items = StoryRepository.loadStories(sectionId, 1, 0, false);
        // Only the first element is used. A null or empty list yields null, and applyVideoForecast
        // then adds nothing and keeps the placeholder.
        return items != null && items.size() > 0 ? items.get(0) : null;
    }

    protected void applyVideoForecast(FeedItem item) {
        if (item != null) {
            owner.videoPlayer = new VideoBlockView(owner, activity, item, textColor, manifest);
            owner.videoPlayer.setBackgroundColor(manifest.getAccentColor());
            container.addView(owner.videoPlayer, owner.videoReportIndex);
            container.removeView(owner.videoReportPlaceholder);
        }
    }

}
