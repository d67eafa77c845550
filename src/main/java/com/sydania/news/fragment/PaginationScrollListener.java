/*
 * Logs a single analytics event the first time the recommendation block is completely scrolled
 * into view. It takes the start index and the list of recommendations from the
 * ArticleDetailAdapter.
 */
package com.sydania.news.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fentario.sdk.model.Recommendation;
import com.sydania.news.analytics.Analytics;

import java.util.List;

class PaginationScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * Never reset, so each listener instance reports at most once, even if the block scrolls out
	 * and back in.
	 */
	private boolean loadRequested = false;
	
	@Override
	public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
		final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		final ArticleDetailAdapter adapter = (ArticleDetailAdapter) recyclerView.getAdapter();

		final int recStart = adapter.getRecommendationStartIndex();
		// A start index of zero or less is treated as having no recommendation block yet, so
		// nothing is checked.
		if (recStart > 0) {
			final boolean visible = recStart <= layoutManager.findLastCompletelyVisibleItemPosition();
			if (!loadRequested && visible) {
				loadRequested = true;

				// Report analytics related to recommendations
				final List<Recommendation> recs = adapter.getRecommendations();
				final int size = recs.size();
				// Up to four original URLs are sent, with missing ones as null. For example, a
				// size of 2 sends the first two URLs, then null, null and 2.
				final String firstCode = recs.get(0).getOriginalUrl();
				final String secondCode = size > 1 ? recs.get(1).getOriginalUrl() : null;
				final String thirdCode = size > 2 ? recs.get(2).getOriginalUrl() : null;
				final String fourthCode = size > 3 ? recs.get(3).getOriginalUrl() : null;
				Analytics.logViewOutbrain(firstCode, secondCode, thirdCode, fourthCode, size);
			}
		}
	}
}
