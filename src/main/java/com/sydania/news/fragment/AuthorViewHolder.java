/*
 * View holder for an author story row, which adds author-name and byline text views to the base
 * story holder. It also caps the inherited story image height from the parent's width. In header
 * mode both labels are forced to -1, which is opaque white as an ARGB int. With story colors, both
 * labels take the title color or fall back to fixed grays.
 */
package com.sydania.news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.app.resources.ViewIds;
import com.sydania.news.widget.CustomTextView;

class AuthorViewHolder extends BaseStoryHolder {
  public final CustomTextView authorName;
  public final CustomTextView byline;

  public AuthorViewHolder(View view, ViewGroup parent) {
    super(view);
    authorName = (CustomTextView) view.findViewById(ViewIds.frn_author_name);
    byline = (CustomTextView) view.findViewById(ViewIds.frn_by);
    // The parent must already be laid out. A 400 px wide parent gives a 300 px cap, and an
    // unmeasured parent of width 0 gives a cap of 0.
    storyImage.setMaxHeight(parent.getWidth() * 3 / 4);
  }

  protected void bindHeader(boolean tabletMode, Integer color) {
    super.applyCategoryColor(color);
    byline.setTextColor(-1);
    authorName.setTextColor(-1);
  }

  @Override
  protected void applyStoryColors(Integer titleColor, Integer textColor) {
    super.applyStoryColors(titleColor, textColor);
    byline.setTextColor(titleColor == null ? StoryListFragment.gray53AltColor : titleColor);
    authorName.setTextColor(titleColor == null ? StoryListFragment.gray43Color : titleColor);
  }
}
