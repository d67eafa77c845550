/*
 * Handles pinch gestures. The start of a pinch enters ZOOM mode. Each step scales by the
 * detector's relative factor around the fingers' focus point, with clamping to bounds. At the end
 * of the pinch the mode returns to NONE, and if the zoom went past a limit, the zoom animates back
 * to that limit around the view centre.
 */
package com.sydania.news.widget;

import android.view.ScaleGestureDetector;

/** Class to handle pinch scaling. */
final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

  final ZoomImageView zoomView;

  ZoomScaleListener(ZoomImageView zoomView) {
    this.zoomView = zoomView;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    zoomView.setTouchMode(TouchMode.ZOOM);
    return true;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    // getScaleFactor is relative to the previous scale event, which matches scaleImage's relative
    // factor.
    zoomView.scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    super.onScaleEnd(detector);
    // NONE is set before the animation is built, and the ZoomAnimation constructor then switches
    // to ANIMATE_ZOOM.
    zoomView.setTouchMode(TouchMode.NONE);
    boolean animateToTarget = false;
    float zoomTarget = zoomView.currentZoom;
    // For example, with maxScale 3 a pinch ending at 3.4 animates back to 3; a zoom within the
    // range does not animate.
    if (zoomView.currentZoom > zoomView.maxScale) {
      zoomTarget = zoomView.maxScale;
      animateToTarget = true;

    } else if (zoomView.currentZoom < zoomView.minScale) {
      zoomTarget = zoomView.minScale;
      animateToTarget = true;
    }

    if (animateToTarget) {
      ZoomAnimation zoomAnimation =
          new ZoomAnimation(zoomView, zoomTarget, zoomView.viewWidth / 2, zoomView.viewHeight / 2, true);
      zoomView.compatPostOnAnimation(zoomAnimation);
    }
  }
}
