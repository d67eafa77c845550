/*
 * Supplies the edit-mode screenshot pipeline with a drawing surface, encoded images and a view
 * hierarchy description. When the SDK is started in edit mode, startCapture pushes throttleUntil
 * forward and starts a ScreenshotTask on the shared executor, reusing it while captureTask is set.
 * getCanvas lazily allocates an ARGB bitmap the size of the display frame times the user scale,
 * reallocating it on orientation change and reporting orientation to the editor module.
 * encodeBitmap turns a bitmap into Base64 JPEG text, and buildViewTree walks visible views into
 * nested JSON with ids and scaled frames.
 */
package com.optimizely.network;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.RunMode;
import com.optimizely.utils.AppUtils;
import com.optimizely.util.ExecutorProvider;
import com.optimizely.tracking.ViewGeometry;

import java.util.HashMap;

/**
 * @hide
 *
 *       A class for capturing the screenshot
 *
 */

 public class ScreenshotCapturer {

    // how long further capture requests are throttled after a capture is requested
    private static final long THROTTLE_DELAY = 500;

    final OptimizelyEditorModule editorModule;

    private final boolean enabled;
    private final Optimizely optimizely;
    OptimizelyViewModule viewModule;

    private volatile Canvas canvas;
    /**
     * Last orientation sent to the editor; only sendOrientationChange updates it, and only in edit
     * mode.
     */
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    // a reference for where the canvas was intially drawnn to
    volatile Bitmap screenshot;
    // up until what point should we throttle
    long throttleUntil;
    // The current capturing task
    AsyncTask<Void, Void, Void> captureTask;

    /**
     * Reused across encodeBitmap calls so the JPEG buffer is not reallocated each time.
     */
    private ExposedByteBuffer byteStream;

    public ScreenshotCapturer(Optimizely optimizely, OptimizelyEditorModule editorModule, OptimizelyViewModule viewModule) {
        this.viewModule = viewModule;
        this.enabled = true;
        this.optimizely = optimizely;
        this.editorModule = editorModule;
    }

    public void sendOrientationChange(boolean force) {
        if (Optimizely.getMode() == RunMode.EDIT) {
            int orientation = optimizely.getAppContext().getResources().getConfiguration().orientation;
            // Sends only when the orientation changed since the last send, unless force is set;
            // getCanvas forces it after each reallocation.
            if (orientation != lastOrientation || force ) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("action", "deviceOrientation");
                map.put("orientation", orientation);
                editorModule.sendMap(map);
                lastOrientation = orientation;
            }
        }
    }
    
    Canvas getCanvas() {
        int orientation = optimizely.getAppContext().getResources().getConfiguration().orientation;
        // The bitmap is rebuilt on first use and whenever the orientation differs from the last
        // one sent.
        if (canvas == null || orientation != lastOrientation) {           
            Rect displayFrame = AppUtils.getDisplayFrame(optimizely.getAppContext());
            float userScale = AppUtils.getUserScale(optimizely.getAppContext());
  
            // Dimensions round to the nearest pixel: a 1081-pixel-wide frame at scale 0.5 gives
            // (int)(540.5 + 0.5) = 541.
            screenshot = createBitmap(
                    (int) ((displayFrame.width() * userScale) + 0.5f),
                    (int) ((displayFrame.height() * userScale) + 0.5f)
            );
            if (screenshot != null) {
            	canvas = new Canvas(screenshot); 
            } else {
		optimizely.logConditional(true, "screenShot", "Out of memory! Could not allocate" +
				"memory for screenshot.");
            }
            // Scaling the canvas lets views draw in their own unscaled coordinates onto a bitmap
            // sized by userScale.
            canvas.scale(userScale, userScale);         
            sendOrientationChange(true);
        }
        return canvas;
    }

    private Bitmap createBitmap(int width, int height) {
        final DisplayMetrics displayMetrics =
                optimizely.getAppContext().getResources().getDisplayMetrics();
        final Bitmap res;

        // Non-positive sizes are clamped to 1 because Bitmap.createBitmap rejects zero or negative
        // dimensions.
        width = width > 0 ? width : 1;
        height = height > 0 ? height : 1;

        // From API 17 the DisplayMetrics overload sets the bitmap's density from the display.
        if (Build.VERSION.SDK_INT >= 17) {
            res = Bitmap.createBitmap(displayMetrics, width, height, Bitmap.Config.ARGB_8888);
        } else {
            res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        return res;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AsyncTask<Void, Void, Void> startCapture() {
        // Returns null outside a started edit session, so callers must check for null.
        if (!enabled || !optimizely.isStarted() || !optimizely.isEditMode()) {
            return null;
        }

        // we have a minimum time to try to capture
        this.throttleUntil = System.currentTimeMillis() + THROTTLE_DELAY;

        // While a task is set, repeated calls only extend the throttle window and return that same
        // task, so no second task is started.
        if (captureTask != null) {
            return captureTask;
        }

        captureTask = new ScreenshotTask(this);

        captureTask.executeOnExecutor(ExecutorProvider.getExecutor());
        return captureTask;
    }

    /**
     * Reuses one buffer across calls, so calls must not overlap; the Base64 text has no line
     * breaks.
     */
    String encodeBitmap(Bitmap bitmap) {
        if (byteStream == null) {
            byteStream = new ExposedByteBuffer();
        } else {
            // clear any prior usages
            byteStream.reset();
        }

        // JPEG at quality 70 of 100; the buffer may be larger than the image, so only getCount()
        // bytes are encoded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteStream);
        // we must use Base64.No_Wrap so line endings don't wind up in our screenshots.
        return Base64.encodeToString(byteStream.getBuffer(), 0, byteStream.getCount(),
                Base64.NO_WRAP);
    }

    /**
     * Returns an empty object for a null or invisible view; otherwise returns children, the frame,
     * and an id when the id manager has one.
     */
    JsonObject buildViewTree(View rootView) {
        JsonObject jsonViewTree;
        if (rootView != null && ViewGeometry.isVisible(rootView, optimizely)) {
            JsonArray childrenJSONArray = new JsonArray();
            if (rootView instanceof ViewGroup) {
                ViewGroup rootViewGroup = ((ViewGroup) rootView);
                for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
                    View child = rootViewGroup.getChildAt(i);
                    // Every child gets an entry, invisible ones as empty objects, so array
                    // positions match child indexes.
                    childrenJSONArray.add(buildViewTree(child));
                }
            }
            jsonViewTree = new JsonObject();
            String identifier = viewModule.getIdManager().getId(rootView);
            if (identifier != null) {
                jsonViewTree.addProperty("id", identifier);
            }
            jsonViewTree.add("children", childrenJSONArray);

            // generate the geom
            Rect scaledRect = ViewGeometry.getViewFrame(rootView, true, optimizely);
            // This should be the ONLY place we scale the view frame
            float userScale = AppUtils.getUserScale(optimizely.getAppContext());
            JsonObject viewFrame = new JsonObject();
            // Each frame value is multiplied by userScale and truncated toward zero: left 101 at
            // scale 0.5 becomes 50.
            viewFrame.addProperty("left", Integer.valueOf(((int) (scaledRect.left * userScale))));
            viewFrame.addProperty("top", Integer.valueOf((int) (scaledRect.top * userScale)));
            viewFrame.addProperty("width", Integer.valueOf((int) ((scaledRect.width()) * userScale)));
            viewFrame.addProperty("height", Integer.valueOf((int) (scaledRect.height() * userScale)));
            jsonViewTree.add("frame", viewFrame);
        } else {
            jsonViewTree = new JsonObject();
        }
        return jsonViewTree;
    }
}
