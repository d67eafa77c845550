/*
 * Holds the views of one category row and switches it between a highlighted look (given
 * background, white text, arrow hidden) and the default look (white background, text in
 * StoryListFragment.primaryColor, arrow shown).
 */
package com.sydania.news.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.resources.ViewIds;
import com.sydania.news.widget.CustomTextView;

class CategoryViewHolder extends RecyclerView.ViewHolder {
	private final RelativeLayout rootLayout;
	final CustomTextView categoryName;
	private ImageView arrow;

	public CategoryViewHolder(View itemView) {
		super(itemView);
		rootLayout = (RelativeLayout) itemView.findViewById(ViewIds.frn_layout_root);
		categoryName = (CustomTextView) itemView.findViewById(ViewIds.frn_text_category_name);
		arrow = (ImageView) itemView.findViewById(ViewIds.frn_image_arrow);
	}

	/**
	 * The argument goes straight to setBackgroundColor, so it must be a color value, not a
	 * resource id; reset undoes every change made here.
	 */
	public void highlight(Integer colorResId) {
		rootLayout.setBackgroundColor(colorResId);
		categoryName.setTextColor(Color.WHITE);
		arrow.setVisibility(View.GONE);
	}

	public void reset() {
		rootLayout.setBackgroundColor(Color.WHITE);
		categoryName.setTextColor(StoryListFragment.primaryColor);
		arrow.setVisibility(View.VISIBLE);
	}
}
