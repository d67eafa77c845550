/*
 * RecyclerView adapter that shows each MediaImage as a thumbnail loaded by Picasso. Each item view
 * is sized to the parent's width minus the slideshow margin on both sides, so one item fills the
 * visible width apart from the gutters. The caller's list is used directly, without a copy.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.resources.Dimen;
import com.app.resources.LayoutIds;
import com.sydania.news.rss.model.MediaImage;
import com.squareup.picasso.Picasso;

import java.util.List;

class SlideshowThumbnailAdapter extends RecyclerView.Adapter<ThumbnailViewHolder> {

  private final Context context;
  private final Picasso imageLoader;
  private final List<MediaImage> items;
  private final int margin;
  private final LayoutInflater inflater;

  public SlideshowThumbnailAdapter(Context context, List<MediaImage> items) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.imageLoader = Picasso.with(this.context);
    this.items = items;
    this.margin = context.getResources().getDimensionPixelSize(Dimen.frn_widget_slideshow_margin);
  }

  @Override
  public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int position) {
    View view = inflater.inflate(LayoutIds.frn_widget_slideshow_item, parent, false);
    ViewGroup.LayoutParams params = view.getLayoutParams();
    // For example, a 1080 px parent with a 16 px margin gives items 1048 px wide; the width is
    // read when the view holder is created.
    params.width = parent.getWidth() - margin * 2;
    view.setLayoutParams(params);
    return new ThumbnailViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
    // The image URL is passed through Uri.decode before loading, in the same way as the full-size
    // slideshow.
    String url = Uri.decode(items.get(position).getUrl());
    imageLoader.load(url).into(holder.thumbnail);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
