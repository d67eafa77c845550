/*
 * Methods an editor component implements: mode setup and start, sending a map (returning a
 * boolean) or a screenshot, enabling gestures on a view, begin/end calls that bracket a socket
 * batch, activity resume and pause hooks, and replay of preview settings.
 */
package com.optimizely;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public interface EditorModule {
    public void setViewModule(ViewModule viewModule);
    public void initialize();
    public void setupEditMode();
    public void setupPreviewMode();
    public void start();
    public boolean sendMap(Map<String, Object> map);
    public void sendScreenShotToEditor();
    public void enableGesture(View view);
    public void socketBatchBegin();
    public void socketBatchEnd();
    public void onActivityResumed(Activity activity);
    public void onActivityPaused(Activity activity);
    public void replayPreviewSettings();
}
