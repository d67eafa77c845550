/*
 * Thin wrapper over OverScroller that FlingAnimation drives: fling starts the motion, advance
 * steps it, and getX and getY read the position it has reached.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.widget.OverScroller;

final class FlingScroller {

  final ZoomImageView zoomView;
  OverScroller scroller;

  public FlingScroller(ZoomImageView zoomView, Context context) {
    this.zoomView = zoomView;
    scroller = new OverScroller(context);
  }

  public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
      int minY, int maxY) {
    scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
  }

  public void forceFinished(boolean finished) {
    scroller.forceFinished(finished);
  }

  public boolean isFinished() {
    return scroller.isFinished();
  }

  /**
   * Returns the result of the second computeScrollOffset call, which is true while the fling is
   * still moving.
   */
  public boolean advance() {
    scroller.computeScrollOffset();
    return scroller.computeScrollOffset();
  }

  public int getX() {
    return scroller.getCurrX();
  }

  public int getY() {
    return scroller.getCurrY();
  }
}
