/*
 * Runs article searches for SearchResultAdapter through Android's Filter. performFiltering runs
 * off the main thread and returns a list or an exception, and publishResults then replaces the
 * adapter's items and picks the empty-state text on the main thread.
 */
package com.sydania.news.activity;

import android.util.Log;
import android.view.View;
import android.widget.Filter;

import com.app.resources.ResourceIds;
import com.sydania.news.support.SearchResult;
import com.sydania.news.support.SearchResultParser;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

class SearchFilter extends Filter {

    final SearchResultAdapter outer;

    SearchFilter(SearchResultAdapter adapter) {
        outer = adapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();

        // A blank or null query skips the search and returns count 0 with null values, which
        // publishResults shows as an empty result.
        if (StringUtils.isNotBlank(constraint)) {
            try {
                List<SearchResult> items = SearchResultParser.search(outer.context, constraint.toString());

                results.count = items.size();
                results.values = items;

            } catch (Exception e) {
                results.count = 0;
                // The exception itself is stored in values so publishResults can tell a failed
                // search apart from one with no matches.
                results.values = e;

                Log.e("SearchResultAdapter", "Failed to search articles.", e);
            }

        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Old results are always cleared first, so a failed or empty search leaves the list blank.
        outer.items.clear();

        if (results.count > 0) {
            outer.items.addAll((List<SearchResult>) results.values);
            outer.emptyView.setVisibility(View.GONE);

        } else {
            // Failure and a genuine empty result show different messages in the same empty view.
            if (results.values instanceof Exception) {
                outer.emptyView.setText(ResourceIds.frn_error_search_article_failed);

            } else {
                outer.emptyView.setText(ResourceIds.frn_message_empty_search_result);

            }
            outer.emptyView.setVisibility(View.VISIBLE);
        }

        // The list is refreshed before the loading indicator is hidden, and this happens on every
        // outcome.
        outer.notifyDataSetChanged();
        outer.loadingIndicator.setVisibility(View.GONE);
    }
}
