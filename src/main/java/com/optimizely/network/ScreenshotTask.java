package com.optimizely.network;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * One capture for the editor: waits until the throttle window has passed, draws the editor
 * module's current screen onto the capturer's canvas on the main thread, and sends the JPEG and
 * the screen's view tree to the editor in one socket batch.
 */
class ScreenshotTask extends AsyncTask<Void, Void, Void> {
    private final ScreenshotCapturer capturer;

    ScreenshotTask(ScreenshotCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // startCapture moves throttleUntil on while this waits, so a burst of requests gives
            // one capture.
            for (long wait; (wait = capturer.throttleUntil - System.currentTimeMillis()) > 0; ) {
                Thread.sleep(wait);
            }
            View root = capturer.editorModule.getCurrentRootView();
            if (root != null) {
                ViewDrawTask draw = new ViewDrawTask(capturer, root, capturer.getCanvas());
                synchronized (draw) {
                    new Handler(Looper.getMainLooper()).post(draw);
                    while (!draw.isFinished()) {
                        draw.wait();
                    }
                }
                Map<String, Object> screenshot = new HashMap<String, Object>();
                screenshot.put("action", "screenshot");
                screenshot.put("image", capturer.encodeBitmap(capturer.screenshot));
                Map<String, Object> viewMap = new HashMap<String, Object>();
                viewMap.put("action", "viewMap");
                viewMap.put("views", capturer.buildViewTree(root));
                capturer.editorModule.socketBatchBegin();
                capturer.editorModule.sendMap(screenshot);
                capturer.editorModule.sendMap(viewMap);
                capturer.editorModule.socketBatchEnd();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            capturer.captureTask = null;
        }
        return null;
    }
}
