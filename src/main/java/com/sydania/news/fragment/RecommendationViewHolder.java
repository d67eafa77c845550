/*
 * Holds the thumbnail, title and source views of one recommendation row, looked up once so each
 * bind reuses them.
 */
package com.sydania.news.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.app.resources.ViewIds;
import com.sydania.news.widget.CustomTextView;

class RecommendationViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final CustomTextView title;
    public final CustomTextView sourceName;

    public RecommendationViewHolder(View view) {
        super(view);

        // Binding resizes the image to this view's layout params, so they need fixed pixel sizes.
        thumbnail = (ImageView) view.findViewById(ViewIds.frn_image_thumbnail);
        title = (CustomTextView) view.findViewById(ViewIds.frn_text_title);
        sourceName = (CustomTextView) view.findViewById(ViewIds.frn_text_source_name);
    }
}
