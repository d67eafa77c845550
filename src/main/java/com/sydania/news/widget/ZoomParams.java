/*
 * Value holder that groups a scale, an X and Y translation and a scale type with the ZoomImageView
 * they belong to; all four values are public and can be changed.
 */
package com.sydania.news.widget;

import android.widget.ImageView;

final class ZoomParams {

  final ZoomImageView zoomView;
  public float scale;
  public float translateX;
  public float translateY;
  public ImageView.ScaleType scaleType;

  public ZoomParams(ZoomImageView zoomView, float scale, float translateX, float translateY,
      ImageView.ScaleType scaleType) {
    this.zoomView = zoomView;
    this.scale = scale;
    this.translateX = translateX;
    this.translateY = translateY;
    this.scaleType = scaleType;
  }
}
