package com.optimizely;

import android.app.Activity;
import android.view.View;

import com.optimizely.integration.PreviewManager;

import java.util.Map;

/**
 * The editor module: preview of chosen variations. Its link to the vendor's web editor (edit mode,
 * screenshots, socket messages) needs that host program, which is not here; those calls only log.
 */
public class OptimizelyEditorModule implements EditorModule {
    private final Optimizely optimizely;
    private ViewModule viewModule;

    public OptimizelyEditorModule(Optimizely optimizely) {
        this.optimizely = optimizely;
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
        optimizely.logVerbose("OptimizelyEditor", "Edit mode needs the web editor, which is not available");
    }

    @Override
    public void setupPreviewMode() {
        getPreviewManager().start();
    }

    @Override
    public void start() {
    }

    @Override
    public boolean sendMap(Map<String, Object> map) {
        optimizely.logVerbose("OptimizelyEditor", "No editor connected for %s", map);
        return false;
    }

    @Override
    public void sendScreenShotToEditor() {
    }

    @Override
    public void enableGesture(View view) {
    }

    @Override
    public void socketBatchBegin() {
    }

    @Override
    public void socketBatchEnd() {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void replayPreviewSettings() {
        getPreviewManager().refresh();
    }
}
