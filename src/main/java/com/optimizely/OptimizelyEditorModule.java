/*
 * Serves preview mode through the PreviewManager and edit mode by sending JSON messages over a
 * writer. sendMap writes each message as a line and flushes it at once, except between
 * socketBatchBegin and socketBatchEnd, where lines collect until the end flushes them together.
 * The activity callbacks track the resumed screen, and in edit mode they attach layout animation
 * hooks and send a screenshot. setViewModule must come before setupEditMode, which needs that
 * module to create the screenshot capturer.
 */
package com.optimizely;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.optimizely.integration.PreviewManager;
import com.optimizely.network.ScreenshotCapturer;
import com.optimizely.tracking.LayoutAnimationWrapper;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * The editor module: preview of chosen variations, and edit mode's link to the vendor's web
 * editor, which pairs over a socket: each message goes to it as one line of JSON, and the lines of
 * a batch go out together.
 */
public class OptimizelyEditorModule implements EditorModule {
    private final Optimizely optimizely;
    private ViewModule viewModule;
    private Writer socket;
    /**
     * True between socketBatchBegin and socketBatchEnd; it is read and written only inside
     * synchronized methods, so a write never sees a half-finished batch change.
     */
    private boolean batching;
    private ScreenshotCapturer screenshotCapturer;
    /**
     * The resumed activity, cleared on its pause; getCurrentRootView reads it.
     */
    private Activity currentActivity;

    public OptimizelyEditorModule(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /** The paired editor's connection. */
    public void setSocket(Writer socket) {
        this.socket = socket;
    }

    /** The root view of the resumed screen, or null between screens. */
    public View getCurrentRootView() {
        Activity activity = currentActivity;
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    public Map<String, String> getPreviewSettings() {
        return getPreviewManager().getPreviewSettings();
    }

    public PreviewManager getPreviewManager() {
        return optimizely.getPreviewManager();
    }

    @Override
    public void setViewModule(ViewModule viewModule) {
        this.viewModule = viewModule;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void setupEditMode() {
        // Casts to OptimizelyViewModule, so the module given to setViewModule must be of that
        // type.
        screenshotCapturer = new ScreenshotCapturer(optimizely, this, (OptimizelyViewModule) viewModule);
    }

    @Override
    public void setupPreviewMode() {
        getPreviewManager().start();
    }

    @Override
    public void start() {
    }

    @Override
    public synchronized boolean sendMap(Map<String, Object> map) {
        // With no editor connected, the message is dropped and logged, not queued for later.
        if (socket == null) {
            optimizely.logVerbose("OptimizelyEditor", "No editor connected for %s", map.get("action"));
            return false;
        }
        try {
            // One JSON object per line, so the editor can split the stream at newlines.
            socket.write(new Gson().toJson(map) + "\n");
            // During a batch, the line stays in the writer's buffer until socketBatchEnd flushes
            // it.
            if (!batching) {
                socket.flush();
            }
            return true;
        } catch (IOException e) {
            optimizely.logConditional(true, "OptimizelyEditor", "Could not send to the editor: %s", e);
            return false;
        }
    }

    @Override
    public void sendScreenShotToEditor() {
        // Does nothing until setupEditMode has created the capturer.
        if (screenshotCapturer != null) {
            screenshotCapturer.startCapture();
        }
    }

    @Override
    public void enableGesture(View view) {
    }

    @Override
    public synchronized void socketBatchBegin() {
        batching = true;
    }

    @Override
    public synchronized void socketBatchEnd() {
        // Resets the flag even if the flush fails, so later sends flush at once again.
        batching = false;
        try {
            if (socket != null) {
                socket.flush();
            }
        } catch (IOException e) {
            optimizely.logConditional(true, "OptimizelyEditor", "Could not send to the editor: %s", e);
        }
    }

    /**
     * In edit mode the resumed screen goes to the editor, and again after each layout animation
     * of its view groups.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        if (optimizely.isEditMode()) {
            // Hooks are attached before the first screenshot, so the layout animations that follow
            // also trigger new captures.
            attachLayoutAnimations(activity.getWindow().getDecorView());
            sendScreenShotToEditor();
        }
    }

    /**
     * Recursive and depth-first: every ViewGroup from the decor view down gets a hook, and leaf
     * views get none.
     */
    private void attachLayoutAnimations(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            LayoutAnimationWrapper.attach(group, this, optimizely);
            for (int i = 0; i < group.getChildCount(); i++) {
                attachLayoutAnimations(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears the field only when the paused activity is the stored one, so a pause arriving
        // after another screen has resumed does not drop that screen.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void replayPreviewSettings() {
        getPreviewManager().refresh();
    }
}
