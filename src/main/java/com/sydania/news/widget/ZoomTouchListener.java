/*
 * Touch handler for ZoomImageView. Every event goes to the scale and gesture detectors first. When
 * the view is not pinching or animating, the handler also does one-finger panning: a down records
 * the point, stops any fling and enters DRAG; a move shifts the matrix by the limited change; an
 * up returns to NONE. The matrix is applied to the view after every event, and every event is
 * consumed.
 */
package com.sydania.news.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {

  final ZoomImageView zoomView;

  private PointF lastTouch;

  ZoomTouchListener(ZoomImageView zoomView) {
    this.zoomView = zoomView;
    lastTouch = new PointF();
  }

  @Override
  public boolean onTouch(View v, MotionEvent ev) {
    // The detectors see each event before the mode check. A pinch that switches to ZOOM therefore
    // stops drag handling for that same event, and a double tap fires on the second down before
    // that down sets DRAG.
    zoomView.scaleDetector.onTouchEvent(ev);
    zoomView.gestureDetector.onTouchEvent(ev);
    final PointF eventPoint = new PointF(ev.getX(), ev.getY());
    if (zoomView.touchMode == TouchMode.NONE
        || zoomView.touchMode == TouchMode.DRAG
        || zoomView.touchMode == TouchMode.FLING) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastTouch.set(eventPoint);
          // A down during a fling stops it, so the finger catches the image where it is.
          if (zoomView.flingAnimation != null) {
            zoomView.flingAnimation.cancel();
          }
          zoomView.setTouchMode(TouchMode.DRAG);
          break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
          zoomView.setTouchMode(TouchMode.NONE);
          break;

        case MotionEvent.ACTION_MOVE:
          if (zoomView.touchMode == TouchMode.DRAG) {
            float deltaX = eventPoint.x - lastTouch.x;
            float deltaY = eventPoint.y - lastTouch.y;
            // The change on each axis passes through getFixedDragDelta, using the view size and
            // image size on that axis.
            float fixTransX =
                zoomView.getFixedDragDelta(deltaX, zoomView.viewWidth, zoomView.getImageWidth());
            float fixTransY =
                zoomView.getFixedDragDelta(deltaY, zoomView.viewHeight, zoomView.getImageHeight());
            zoomView.matrix.postTranslate(fixTransX, fixTransY);
            zoomView.fixTranslation();
            // Updating lastTouch after each move keeps the changes incremental: a move from 100 to
            // 112 and then to 115 gives 12 and then 3.
            lastTouch.set(eventPoint.x, eventPoint.y);
          }
          break;
      }
    }

    // The matrix is applied even in ZOOM mode, so the scaling done by the scale detector is shown.
    zoomView.setImageMatrix(zoomView.matrix);
    return true;
  }
}
