package com.sydania.news.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with pinch and double tap and pans and flings while zoomed. The touch,
 * scale, gesture, zoom and fling helpers of this package work on its fields. The matrix holds the
 * fitted image scaled by currentZoom (1 = the whole image fits the view).
 */
public class ZoomImageView extends ImageView {
    final Context context;
    Matrix matrix = new Matrix();
    float[] matrixValues = new float[9];
    int viewWidth;
    int viewHeight;
    float currentZoom = 1f;
    float minScale = 1f;
    float maxScale = 3f;
    TouchMode touchMode = TouchMode.NONE;
    GestureDetector.OnDoubleTapListener doubleTapListener;
    FlingAnimation flingAnimation;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    private float fitScale = 1f;

    public ZoomImageView(Context context) {
        super(context);
        this.context = context;
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    @Override
    public void setScaleType(ScaleType type) {
        // the matrix is this view's own; other scale types would undo the zoom
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    /**
     * Scales the image to fit the view, centred, at zoom 1.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        fitScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        currentZoom = 1f;
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((viewWidth - dw * fitScale) / 2, (viewHeight - dh * fitScale) / 2);
        setImageMatrix(matrix);
    }

    void setTouchMode(TouchMode touchMode) {
        this.touchMode = touchMode;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    float getImageWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicWidth() * fitScale * currentZoom;
    }

    float getImageHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight() * fitScale * currentZoom;
    }

    /**
     * Keeps the image from being dragged past its edges; an image smaller than the view stays
     * centred.
     */
    void fixTranslation() {
        matrix.getValues(matrixValues);
        float fixX = getFixTranslation(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixY = getFixTranslation(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * After a zoom, centres an axis on which the image is smaller than the view.
     */
    void fixScaleTranslation() {
        fixTranslation();
        matrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        matrix.setValues(matrixValues);
    }

    private float getFixTranslation(float trans, float viewSize, float contentSize) {
        float min;
        float max;
        if (contentSize <= viewSize) {
            min = 0;
            max = viewSize - contentSize;
        } else {
            min = viewSize - contentSize;
            max = 0;
        }
        if (trans < min) {
            return -trans + min;
        }
        if (trans > max) {
            return -trans + max;
        }
        return 0;
    }

    /**
     * A drag along an axis where the whole image fits moves nothing.
     */
    float getFixedDragDelta(float delta, int viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    void compatPostOnAnimation(Runnable runnable) {
        postOnAnimation(runnable);
    }

    /**
     * Multiplies the zoom by factor around the focus point; with clamp the zoom stays within
     * minScale and maxScale.
     */
    void scaleImage(double factor, float focusX, float focusY, boolean clamp) {
        float lower = minScale;
        float upper = maxScale;
        float origZoom = currentZoom;
        currentZoom *= factor;
        if (clamp) {
            if (currentZoom > upper) {
                currentZoom = upper;
                factor = upper / origZoom;
            } else if (currentZoom < lower) {
                currentZoom = lower;
                factor = lower / origZoom;
            }
        }
        matrix.postScale((float) factor, (float) factor, focusX, focusY);
        fixScaleTranslation();
    }

    /**
     * A point of the view in image coordinates; with clip it is kept within the image.
     */
    PointF controlPointToImagePoint(float x, float y, boolean clip) {
        matrix.getValues(matrixValues);
        Drawable drawable = getDrawable();
        float origW = drawable == null ? 0 : drawable.getIntrinsicWidth();
        float origH = drawable == null ? 0 : drawable.getIntrinsicHeight();
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float finalX = getImageWidth() == 0 ? 0 : ((x - transX) * origW) / getImageWidth();
        float finalY = getImageHeight() == 0 ? 0 : ((y - transY) * origH) / getImageHeight();
        if (clip) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    PointF imagePointToControlPoint(float bx, float by) {
        matrix.getValues(matrixValues);
        Drawable drawable = getDrawable();
        float origW = drawable == null || drawable.getIntrinsicWidth() <= 0 ? 1 : drawable.getIntrinsicWidth();
        float origH = drawable == null || drawable.getIntrinsicHeight() <= 0 ? 1 : drawable.getIntrinsicHeight();
        float px = bx / origW;
        float py = by / origH;
        return new PointF(matrixValues[Matrix.MTRANS_X] + getImageWidth() * px,
                matrixValues[Matrix.MTRANS_Y] + getImageHeight() * py);
    }
}
