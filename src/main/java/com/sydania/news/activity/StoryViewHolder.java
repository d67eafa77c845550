/*
 * Caches the child views of one inbox story row, looked up once per inflated row, so
 * InboxAdapter.onBindViewHolder can fill them directly.
 */
package com.sydania.news.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.resources.ViewIds;
import com.sydania.news.widget.CustomTextView;

class StoryViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup rootLayout;
    public final CustomTextView headlineView;
    public final CustomTextView updatedAtView;
    public final ImageView storyImage;
    /**
     * Hidden when the message carries no category.
     */
    public final CustomTextView categoryView;
    /**
     * Wraps storyImage and is hidden as a whole when the story has no image URL.
     */
    public final View container;
    /**
     * Visible only for recent dates, while updatedAtView always shows the relative time.
     */
    public final CustomTextView timeAgoView;

    public StoryViewHolder(View root) {
        super(root);
        this.categoryView = (CustomTextView) root.findViewById(ViewIds.frn_category);
        this.rootLayout = (ViewGroup) root.findViewById(ViewIds.frn_layout_root);
        this.storyImage = (ImageView) root.findViewById(ViewIds.frn_image_story);
        this.container = root.findViewById(ViewIds.frn_container);
        this.headlineView = (CustomTextView) root.findViewById(ViewIds.frn_text_story_headline);
        this.updatedAtView = (CustomTextView) root.findViewById(ViewIds.frn_text_updated_at);
        this.timeAgoView = (CustomTextView) root.findViewById(ViewIds.frn_ago);
    }
}
