/*
 * PagerAdapter that builds one SlideshowItemView per item and loads its image with Picasso. The
 * caption and zoom flags decide how the pages are laid out. One destroyed page view is kept and
 * reused by the next instantiateItem. A click on any page is passed on to clickResponder through
 * performClick.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.res.DrawableIds;
import com.sydania.news.support.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class SlideshowAdapter extends PagerAdapter {

  private final Picasso imageLoader;
  private final Context context;
  /**
   * setItems copies the elements into this list, so later changes to the caller's list do not
   * reach the adapter.
   */
  private List<SlideshowView.Item> items = new ArrayList<SlideshowView.Item>();
  /**
   * Only one view is held; a second destroyItem before that view is reused replaces it.
   */
  private View recycledView;
  View clickResponder;
  /**
   * SlideshowItemView reads both flags: zoomEnabled in its constructor and showCaptions in bind. A
   * recycled view keeps the image view type it was built with, so changing zoomEnabled only
   * affects newly built pages.
   */
  boolean showCaptions = false;
  boolean zoomEnabled = false;

  private View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (clickResponder != null) {
        clickResponder.performClick();
      }
    }
  };

  public SlideshowAdapter(Context context) {
    this.context = context;
    this.imageLoader = Picasso.with(this.context);
  }

  public void setOnClickResponder(View responder) {
    clickResponder = responder;
  }

  public void setItems(List<SlideshowView.Item> items) {
    this.items.clear();
    this.items.addAll(items);
  }

  public void setShowCaptions(boolean showCaptions) {
    this.showCaptions = showCaptions;
  }

  public void setZoomEnabled(boolean zoomEnabled) {
    this.zoomEnabled = zoomEnabled;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object view) {
    // Keeping the removed view lets the next instantiateItem skip building a new
    // SlideshowItemView.
    recycledView = (View) view;
    container.removeView(recycledView);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    SlideshowView.Item item = items.get(position);
    SlideshowItemView view;
    if (recycledView != null) {
      view = (SlideshowItemView) recycledView;
      recycledView = null;
    } else {
      view = new SlideshowItemView(this, context);
    }
    // The item's URL is passed through Uri.decode before Picasso loads it.
    String imageUrl = Uri.decode(item.getImageUrl());
    // With zoom on, the image is loaded unresized, which keeps detail for zooming. Otherwise the
    // view height is fixed at the 16:9 height, and the bitmap is scaled by centerInside to fit
    // inside the screen width by that height without cropping.
    if (zoomEnabled) {
      imageLoader.load(imageUrl)
          .placeholder(DrawableIds.background_rectangle)
          .into(view.imageView);
    } else {
      int height = ScreenUtils.getSixteenByNineHeight();
      view.imageView.getLayoutParams().height = height;
      imageLoader.load(imageUrl)
          .centerInside()
          .resize(ScreenUtils.getScreenWidth(), height)
          .placeholder(DrawableIds.background_rectangle)
          .into(view.imageView);
    }
    view.setOnClickListener(clickListener);
    view.bind(item);
    // Adding at index 0 places the new page first among the container's children.
    container.addView(view, 0);
    return view;
  }
}
