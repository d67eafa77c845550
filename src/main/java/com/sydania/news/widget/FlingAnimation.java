/*
 * Animates a fling of the zoomed image. The constructor switches the view to FLING mode, reads the
 * current translation from the view's matrix and starts a FlingScroller whose bounds stop the
 * image edges from passing the view edges. Each run() step reads the scroller's new position,
 * applies only the change since the previous step to the matrix, corrects it with fixTranslation
 * and reposts itself until the scroller reports it has finished.
 */
package com.sydania.news.widget;

final class FlingAnimation implements Runnable {

  final ZoomImageView zoomView;
  int lastX;
  int lastY;
  FlingScroller scroller;

  FlingAnimation(ZoomImageView zoomView, int velocityX, int velocityY) {
    this.zoomView = zoomView;
    zoomView.setTouchMode(TouchMode.FLING);
    scroller = new FlingScroller(zoomView, zoomView.context);
    zoomView.matrix.getValues(zoomView.matrixValues);

    // Indices 2 and 5 of a 3x3 Android matrix hold the X and Y translation.
    int startX = (int) zoomView.matrixValues[2];
    int startY = (int) zoomView.matrixValues[5];
    int minX;
    int maxX;
    int minY;
    int maxY;

    // A wider image may move from viewWidth minus imageWidth up to 0; for example, a 1500 image in
    // a 1000 view gives -500..0. Otherwise both bounds equal startX, which blocks horizontal
    // movement.
    if (zoomView.getImageWidth() > zoomView.viewWidth) {
      minX = zoomView.viewWidth - (int) zoomView.getImageWidth();
      maxX = 0;

    } else {
      minX = maxX = startX;
    }

    if (zoomView.getImageHeight() > zoomView.viewHeight) {
      minY = zoomView.viewHeight - (int) zoomView.getImageHeight();
      maxY = 0;

    } else {
      minY = maxY = startY;
    }

    scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    lastX = startX;
    lastY = startY;
  }

  public void cancel() {
    if (scroller != null) {
      zoomView.setTouchMode(TouchMode.NONE);
      scroller.forceFinished(true);
    }
  }

  @Override
  public void run() {
    // A finished scroller is dropped and the runnable is not reposted, so cancel() then does
    // nothing.
    if (scroller.isFinished()) {
      scroller = null;

    } else if (scroller.advance()) {
      int newX = scroller.getX();
      int newY = scroller.getY();
      // postTranslate is relative, so only the step is applied; lastX -100 and newX -130 give -30.
      int transX = newX - lastX;
      int transY = newY - lastY;
      lastX = newX;
      lastY = newY;
      zoomView.matrix.postTranslate(transX, transY);
      zoomView.fixTranslation();
      zoomView.setImageMatrix(zoomView.matrix);
      zoomView.compatPostOnAnimation(this);
    }
  }
}
