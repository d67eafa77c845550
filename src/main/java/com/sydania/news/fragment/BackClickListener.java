/*
 * Click listener that finishes the activity of the adapter reached through the header holder's
 * adapter reference.
 */
package com.sydania.news.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ArticleHeaderHolder holder;
    final ArticleDetailAdapter adapter;

    BackClickListener(ArticleHeaderHolder articleHeaderHolder, ArticleDetailAdapter adapter) {
        this.holder = articleHeaderHolder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.activity.finish();
    }
}
