/*
 * Holds the shared child views of a story row and applies one of two color schemes to them. The
 * constructor looks up the root layout, image container, story image, play indicator and three
 * text views once per row. While binding, the adapter then calls applyCategoryColor or
 * applyStoryColors, and either one overwrites all three text colors and the root background.
 */
package com.sydania.news.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.resources.ViewIds;
import com.sydania.news.widget.CustomTextView;

abstract class BaseStoryHolder extends RecyclerView.ViewHolder {
    public final ImageView storyImage;
    public final ImageView playIndicator;
    public final CustomTextView headline;
    public final CustomTextView updatedAt;
    public final CustomTextView agoLabel;
    public final ViewGroup container;
    public final ViewGroup rootLayout;

    public BaseStoryHolder(View itemView) {
        super(itemView);
        rootLayout = (ViewGroup) itemView.findViewById(ViewIds.frn_layout_root);
        container = (ViewGroup) itemView.findViewById(ViewIds.frn_container);
        storyImage = (ImageView) itemView.findViewById(ViewIds.frn_image_story);
        playIndicator = (ImageView) itemView.findViewById(ViewIds.frn_play_indicator_image);
        headline = (CustomTextView) itemView.findViewById(ViewIds.frn_text_story_headline);
        updatedAt = (CustomTextView) itemView.findViewById(ViewIds.frn_text_updated_at);
        agoLabel = (CustomTextView) itemView.findViewById(ViewIds.frn_ago);
    }

    /**
     * White text on the given background; a null color falls back to
     * StoryListFragment.tamarilloColor.
     */
    protected void applyCategoryColor(Integer color) {
        headline.setTextColor(Color.WHITE);
        updatedAt.setTextColor(Color.WHITE);
        agoLabel.setTextColor(Color.WHITE);
        rootLayout.setBackgroundColor(color == null ? StoryListFragment.tamarilloColor : color);
    }

    /**
     * The headline is always charcoal. The timestamp and ago label take storyColor, or gray53Color
     * when it is null, and the root takes wellColor, or white when it is null.
     */
    protected void applyStoryColors(Integer storyColor, Integer wellColor) {
        headline.setTextColor(StoryListFragment.charcoalColor);
        updatedAt.setTextColor((storyColor == null) ? StoryListFragment.gray53Color : storyColor);
        agoLabel.setTextColor((storyColor == null) ? StoryListFragment.gray53Color : storyColor);
        rootLayout.setBackgroundColor((wellColor == null) ? Color.WHITE : wellColor);
    }

}
