/*
 * Forwards a tap on a search result row to the adapter, along with the item at that row's current
 * position.
 */
package com.sydania.news.activity;

import android.view.View;

import com.sydania.news.support.SearchResult;

class ItemClickListener implements View.OnClickListener {
    final SearchResultAdapter outer;
    final ArticleViewHolder holder;

    ItemClickListener(SearchResultAdapter adapter, ArticleViewHolder holder) {
        this.outer = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        // getAdapterPosition returns a negative value such as -1 when the row has been removed or
        // is awaiting layout; reading items with it would throw, so the tap is dropped.
        if (adapterPosition < 0) {
            return;
        }
        SearchResult item = outer.items.get(adapterPosition);
        outer.onItemClick(view, item, adapterPosition);
    }
}
