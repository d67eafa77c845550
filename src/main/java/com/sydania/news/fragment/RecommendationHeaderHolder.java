/*
 * Plain holder for the recommendation header row, which binds no data.
 */
package com.sydania.news.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class RecommendationHeaderHolder extends RecyclerView.ViewHolder {
    public RecommendationHeaderHolder(View view) {
        super(view);
    }
}
