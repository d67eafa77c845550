/*
 * Routes GestureDetector events for ZoomImageView. Single taps and double-tap events go to the
 * external doubleTapListener when one is set. A fling replaces any fling that is already running.
 * A double tap while idle animates between the minimum and maximum zoom.
 */
package com.sydania.news.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Class to handle the top level touch gestures: single tap, long press, fling, double tap. */
final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

  final ZoomImageView zoomView;

  ZoomGestureListener(ZoomImageView zoomView) {
    this.zoomView = zoomView;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    // This fires only after a double tap has been ruled out; with no external listener the tap
    // becomes a normal click on the view.
    return zoomView.doubleTapListener != null
        ? zoomView.doubleTapListener.onSingleTapConfirmed(e)
        : zoomView.performClick();
  }

  @Override
  public void onLongPress(MotionEvent e) {
    zoomView.performLongClick();
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // The running fling is cancelled so that two animations never move the matrix at the same
    // time.
    if (zoomView.flingAnimation != null) {
      zoomView.flingAnimation.cancel();
    }
    zoomView.flingAnimation = new FlingAnimation(zoomView, (int) velocityX, (int) velocityY);
    zoomView.compatPostOnAnimation(zoomView.flingAnimation);
    // SimpleOnGestureListener.onFling returns false.
    return super.onFling(e1, e2, velocityX, velocityY);
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    boolean consumed = false;
    if (zoomView.doubleTapListener != null) {
      consumed = zoomView.doubleTapListener.onDoubleTap(e);
    }
    // A zoom animation starts only when the view is idle, so a double tap during a pinch or an
    // animation does not start a second one.
    if (zoomView.touchMode == TouchMode.NONE) {
      // The comparison is exact: only a view sitting at minScale zooms to maxScale, and any other
      // zoom returns to minScale; with min 1 and max 3, 1.8 goes to 1.
      float targetZoom =
          zoomView.currentZoom == zoomView.minScale ? zoomView.maxScale : zoomView.minScale;
      ZoomAnimation zoomAnimation =
          new ZoomAnimation(zoomView, targetZoom, e.getX(), e.getY(), false);
      zoomView.compatPostOnAnimation(zoomAnimation);
      consumed = true;
    }
    return consumed;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {
    return zoomView.doubleTapListener != null && zoomView.doubleTapListener.onDoubleTapEvent(e);
  }
}
