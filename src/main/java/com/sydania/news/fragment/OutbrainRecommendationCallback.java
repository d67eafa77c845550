/*
 * Receives the recommendation fetch result and appends its rows to the adapter, notifying each
 * insertion separately; a failure is only logged.
 */
package com.sydania.news.fragment;

import android.support.v4.util.Pair;
import android.util.Log;

import com.e.a.widget.ResultListener;
import com.fentario.sdk.model.Recommendation;
import com.fentario.sdk.model.RecommendationsResponse;
import com.sydania.news.analytics.Analytics;

class OutbrainRecommendationCallback implements ResultListener {
    final RecommendationLoader loader;

    OutbrainRecommendationCallback(RecommendationLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(RecommendationsResponse response) {
        int count = response.getRecommendations().size();
        Analytics.logOutbrainServerResponse(count);

        // With no recommendations nothing is added, not even the header or footer. Example: with 3
        // rows present and 2 recommendations, the header goes to position 3,
        // recommendationStartIndex becomes 4, the items fill 4 and 5, and the footer 6.
        if (count > 0) {
            // header, items and footer of the recommendation block
            loader.adapter.items.add(Pair.create(8, (Object) null));
            loader.adapter.notifyItemInserted(loader.adapter.items.size() - 1);

            loader.adapter.recommendationStartIndex = loader.adapter.items.size();

            // recommendations and the type 9 rows are filled in the same order, so recommendation
            // i sits at row recommendationStartIndex + i.
            loader.adapter.recommendations.addAll(response.getRecommendations());
            for (Recommendation r : response.getRecommendations()) {
                loader.adapter.items.add(Pair.create(9, (Object) r));
                loader.adapter.notifyItemInserted(loader.adapter.items.size() - 1);
            }

            loader.adapter.items.add(Pair.create(10, (Object) null));
            loader.adapter.notifyItemInserted(loader.adapter.items.size() - 1);
        }
    }

    @Override
    public void onError(Exception exception) {
        Log.e(StoryDetailFragment.TAG, "Outbrain Recommendation Request Failed", exception);
    }
}
