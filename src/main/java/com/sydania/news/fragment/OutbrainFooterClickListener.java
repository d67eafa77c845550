/*
 * Opens a fixed URL from a string resource in LinkActivity when the recommendation footer is
 * tapped, using the adapter's activity to build and start the intent; no recommendation data is
 * involved.
 */
package com.sydania.news.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.app.resources.ResourceIds;
import com.sydania.news.activity.LinkActivity;

class OutbrainFooterClickListener implements View.OnClickListener {
    final ArticleDetailAdapter adapter;

    OutbrainFooterClickListener(ArticleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Resources resources = adapter.activity.getResources();
        String url = resources.getString(ResourceIds.frn_recommendation_outbrain_url);
        Intent intent = LinkActivity.createIntent(adapter.activity, url);
        adapter.activity.startActivity(intent);
    }
}
