/*
 * Runnable that asks the recommendation SDK, at most once per instance, for recommendations for
 * one page URL and passes the result to the callback that appends rows to the adapter.
 */
package com.sydania.news.fragment;

import com.sydania.news.App;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.ManifestEntry;

class RecommendationLoader implements Runnable {
    final ArticleDetailAdapter adapter;
    private boolean loaded;
    private final String url;

    public RecommendationLoader(ArticleDetailAdapter adapter, String url) {
        this.adapter = adapter;
        loaded = false;
        this.url = url;
    }

    @Override
    public void run() {
        if (!loaded) {
            // Set before the request, and even when the recommendation entry is missing or
            // disabled, so there is never a second attempt.
            loaded = true;
            App app = (App) App.getAppContext();
            ManifestEntry recommendation = app.getManifest().getRecommendation();

            // Requests only when the manifest has an enabled recommendation entry; the page URL
            // becomes the JS id and the entry supplies the widget id.
            if (recommendation != null && recommendation.isEnabled()) {
                com.e.a.widget.WidgetId widgetId = new com.e.a.widget.WidgetId();
                widgetId.setJsId(url);
                widgetId.setWidgetId(recommendation.getWidgetId());

                com.fentario.sdk.RecommendationSdk.fetchRecommendations(widgetId, new OutbrainRecommendationCallback(this));
                Analytics.logOutbrainServerRequest();
            }
        }
    }
}
