package com.optimizely.network;

import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view onto a canvas and notifies waiting threads when done. Helps in capturing screen shots.
 */
class ViewDrawTask implements Runnable {
    final View view;
    final ScreenshotCapturer capturer;
    private final Canvas canvas;


    private boolean finished;

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * A null view still counts as finished. Waiters on this object are notified after finished is
     * set.
     */
    @Override
    public void run() {
        if (view != null) {
            view.draw(canvas);
        }

        finished = true;
        synchronized (this) {
            notify();
        }
    }

    public ViewDrawTask(ScreenshotCapturer capturer, View view, Canvas canvas) {
        this.capturer = capturer;
        this.view = view;
        this.canvas = canvas;
    }
}
