/*
 * Animates the zoom to endScale over 300 ms while moving a chosen image point toward the view
 * centre. The constructor switches to ANIMATE_ZOOM, records the starting zoom and converts the
 * touch focus into image coordinates. Each run computes eased progress from the elapsed time,
 * scales by the ratio that reaches the interpolated scale, and translates so the focus point
 * follows a straight line from its start position to the centre. It then corrects the translation
 * and reposts itself until progress reaches 1, when it returns to NONE.
 */
package com.sydania.news.widget;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

final class ZoomAnimation implements Runnable {

  final ZoomImageView zoomView;
  private AccelerateDecelerateInterpolator interpolator;

  private long startTime;
  private float startScale;
  private float endScale;
  private boolean clampToBounds;

  private PointF startPoint;
  private PointF endPoint;

  private float startX;
  private float startY;

  ZoomAnimation(ZoomImageView zoomView, float endScale, float focusX, float focusY, boolean clampToBounds) {
    this.zoomView = zoomView;
    interpolator = new AccelerateDecelerateInterpolator();
    zoomView.setTouchMode(TouchMode.ANIMATE_ZOOM);
    startTime = System.currentTimeMillis();
    startScale = zoomView.currentZoom;
    this.endScale = endScale;
    this.clampToBounds = clampToBounds;

    // The focus is stored in image coordinates so that it stays on the same image pixel as the
    // scale changes.
    PointF focusPoint = zoomView.controlPointToImagePoint(focusX, focusY, false);
    startX = focusPoint.x;
    startY = focusPoint.y;
    startPoint = zoomView.imagePointToControlPoint(startX, startY);
    endPoint = new PointF(zoomView.viewWidth / 2, zoomView.viewHeight / 2);
  }

  @Override
  public void run() {
    float progress = getInterpolatedProgress();

    double scaleFactor = computeScale(progress);
    zoomView.scaleImage(scaleFactor, startX, startY, clampToBounds);

    applyTranslation(progress);

    zoomView.fixScaleTranslation();
    zoomView.setImageMatrix(zoomView.matrix);
    // Progress reaches exactly 1 because elapsed time is capped at 1 and the interpolator maps 1
    // to 1, so the loop always ends.
    if (progress < 1f) {
      zoomView.compatPostOnAnimation(this);
    } else {
      zoomView.setTouchMode(TouchMode.NONE);
    }
  }

  private void applyTranslation(float progress) {
    // The line from the focus point's starting screen position to the view centre gives this
    // frame's target; the gap between that target and where the focus point now sits after scaling
    // becomes the translation.
    float currentTargetX = startPoint.x + ((endPoint.x - startPoint.x) * progress);
    float currentTargetY = startPoint.y + ((endPoint.y - startPoint.y) * progress);
    PointF currentFocusPoint = zoomView.imagePointToControlPoint(startX, startY);
    zoomView.matrix.postTranslate(currentTargetX - currentFocusPoint.x,
        currentTargetY - currentFocusPoint.y);
  }

  private float getInterpolatedProgress() {
    long currentTime = System.currentTimeMillis();
    // Linear progress is elapsed time over 300 ms, capped at 1. The interpolator eases it: at 75
    // ms, 0.25 becomes about 0.146, and at 150 ms, 0.5 stays 0.5.
    float progress = Math.min((float) (currentTime - startTime) / 300, 1f);
    return interpolator.getInterpolation(progress);
  }

  private double computeScale(float progress) {
    double scale = startScale + ((endScale - startScale) * progress);
    // scaleImage takes a relative factor, so the target is divided by the current zoom. For
    // example, start 1, end 3 and progress 0.5 give a target of 2; with a current zoom of 1.5 the
    // factor is about 1.333.
    return scale / zoomView.currentZoom;
  }
}
