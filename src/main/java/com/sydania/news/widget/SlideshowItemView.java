/*
 * One slideshow page. The constructor inflates the page layout, looks up the caption text views
 * and adds an image view that fills the image frame: a ZoomImageView or a plain ImageView,
 * depending on the adapter's zoom flag at that moment. bind sets per-item state: the play icon for
 * items of type 1, and the caption block only when the adapter shows captions and the item has
 * text. The adapter reuses these views across items, so bind sets the visibility of everything it
 * touches on every call.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.res.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;

public final class SlideshowItemView extends FrameLayout {

  final SlideshowAdapter adapter;
  ImageView imageView;
  private FrameLayout imageLayout;
  private LinearLayout textLayout;
  private CustomTextView titleView;
  private CustomTextView descriptionView;
  private CustomTextView creditView;
  private ImageView playIcon;

  public SlideshowItemView(SlideshowAdapter adapter, Context context) {
    super(context);
    this.adapter = adapter;
    View.inflate(context, LayoutIds.frn_view_slideshow, this);
    imageLayout = (FrameLayout) findViewById(ViewIds.frn_layout_image);
    textLayout = (LinearLayout) findViewById(ViewIds.frn_text_layout);
    titleView = (CustomTextView) findViewById(ViewIds.frn_text_title);
    descriptionView = (CustomTextView) findViewById(ViewIds.frn_text_description);
    creditView = (CustomTextView) findViewById(ViewIds.frn_text_credit);

    // The image view type is fixed here, and a recycled view keeps it even if the adapter's zoom
    // flag changes later.
    imageView = adapter.zoomEnabled ? new ZoomImageView(context) : new ImageView(context);
    // -1 is MATCH_PARENT in both directions, so the image fills the frame.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    imageView.setLayoutParams(layoutParams);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setAdjustViewBounds(true);
    imageLayout.addView(imageView);
  }

  public void bind(SlideshowView.Item item) {
    setPlayIconVisibility(item.getType() == 1);
    if (adapter.showCaptions && item.hasText()) {
      textLayout.setVisibility(View.VISIBLE);
      // Text and visibility are set on every bind, so a reused view shows no leftover text;
      // TextUtils.isEmpty hides a line that is null or empty.
      String title = Uri.decode(item.getTitle());
      titleView.setText(title);
      titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

      String description = Uri.decode(item.getDescription());
      descriptionView.setText(description);
      descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

      String credit = Uri.decode(item.getCredit());
      creditView.setText(credit);
      creditView.setVisibility(TextUtils.isEmpty(credit) ? View.GONE : View.VISIBLE);
    } else {
      // Hiding the whole block also hides any text left from an earlier item.
      textLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The icon is created only the first time an item needs it; after that it is shown or hidden,
   * and a view that never gets a type-1 item never creates it.
   */
  private void setPlayIconVisibility(boolean show) {
    if (playIcon != null) {
      playIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    } else if (show) {
      playIcon = new ImageView(getContext());
      playIcon.setImageResource(DrawableIds.frn_play_indicator);
      // -2 is WRAP_CONTENT, and gravity 0x11 is Gravity.CENTER, so the icon sits in the middle of
      // the image frame.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
      params.gravity = 0x11;
      playIcon.setLayoutParams(params);
      imageLayout.addView(playIcon);
    }
  }
}
