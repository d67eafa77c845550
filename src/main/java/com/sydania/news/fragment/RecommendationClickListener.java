/*
 * Opens the tapped recommendation's content URL in LinkActivity and logs the story selection.
 */
package com.sydania.news.fragment;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.View;

import com.fentario.sdk.RecommendationSdk;
import com.fentario.sdk.model.Recommendation;
import com.sydania.news.activity.LinkActivity;
import com.sydania.news.analytics.Analytics;

class RecommendationClickListener implements View.OnClickListener {
    private final RecommendationViewHolder holder;
    private final ArticleDetailAdapter adapter;

    RecommendationClickListener(ArticleDetailAdapter adapter, RecommendationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A negative position (NO_POSITION, -1) means the row has no current adapter position, so
        // the click is ignored.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }

        Pair<Integer, Object> current = adapter.items.get(position);
        Recommendation recommendation = (Recommendation) current.second;

        // When the SDK gives no content URL, nothing is opened or logged.
        String url = RecommendationSdk.getOriginalContentUrl(recommendation);
        if (url != null) {
            // The logged title is the current article's, not the recommendation's.
            String articleTitle = Analytics.displayName(adapter.article, adapter.sourceName);

            Analytics.logSelectStory("outbrain", "external_web",
                    adapter.getSectionId(), articleTitle, "tap");

            Intent intent = LinkActivity.createIntent(adapter.activity, url);
            adapter.activity.startActivity(intent);
        }
    }
}
