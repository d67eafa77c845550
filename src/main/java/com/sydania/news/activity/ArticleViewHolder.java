/*
 * Holds direct references to the child views of one search result row, so the adapter can fill a
 * recycled row without searching the view tree on every bind.
 */
package com.sydania.news.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.resources.ViewIds;
import com.sydania.news.widget.CustomTextView;

class ArticleViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup layoutRoot;
    public final ViewGroup container;
    public final ImageView storyImage;
    public final ImageView playIndicator;
    public final CustomTextView headline;
    public final CustomTextView updatedAt;
    public final CustomTextView ago;

    public ArticleViewHolder(View itemView) {
        super(itemView);
        // Each view is looked up once, when the holder is built; the casts expect the inflated row
        // layout to provide every id with a matching view type, or construction fails.
        layoutRoot = (ViewGroup) itemView.findViewById(ViewIds.frn_layout_root);
        container = (ViewGroup) itemView.findViewById(ViewIds.frn_container);
        storyImage = (ImageView) itemView.findViewById(ViewIds.frn_image_story);
        playIndicator = (ImageView)itemView.findViewById(ViewIds.frn_play_indicator_image);
        headline = (CustomTextView) itemView.findViewById(ViewIds.frn_text_story_headline);
        updatedAt = (CustomTextView) itemView.findViewById(ViewIds.frn_text_updated_at);
        ago = (CustomTextView) itemView.findViewById(ViewIds.frn_ago);
    }

}
