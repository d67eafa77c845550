/*
 * Holds a thumbnail's ImageView and passes every click on the item to its parent view through
 * performClick, so taps on thumbnails are handled by the parent's own click listener.
 */
package com.sydania.news.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.app.resources.ViewIds;

class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  public final ImageView thumbnail;

  public ThumbnailViewHolder(View view) {
    super(view);
    view.setOnClickListener(this);
    thumbnail = (ImageView) view.findViewById(ViewIds.frn_target_image_view);
  }

  @Override
  public void onClick(View v) {
    ((View) v.getParent()).performClick();
  }
}
