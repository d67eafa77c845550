package com.optimizely;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.optimizely.tracking.GoalHandler;
import com.optimizely.tracking.ScrollTouchListener;

import okhttp3.OkHttpClient;

/**
 * The view module: on each resumed screen it records the screen's view goal and puts goal
 * listeners on its clickable views that have ids (the id's resource name is the element id), and
 * the preview gesture on the screen's root; it hands each resumed and paused screen to the
 * editor module.
 */
public class OptimizelyViewModule implements ViewModule, Application.ActivityLifecycleCallbacks {
    private final Optimizely optimizely;
    private final IdManager idManager = new IdManager();
    private EditorModule editorModule;
    private GoalHandler goalHandler;

    public OptimizelyViewModule(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public void setEditorModule(EditorModule editorModule) {
        this.editorModule = editorModule;
    }

    @Override
    public void initialize(OkHttpClient client) {
        goalHandler = new GoalHandler(optimizely, this, editorModule);
        optimizely.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void stopViewModule() {
        optimizely.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    public IdManager getIdManager() {
        return idManager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        goalHandler.trackPageView(activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        attachGoals(root);
        if (editorModule instanceof OptimizelyEditorModule) {
            ScrollTouchListener.attach(root, optimizely, (OptimizelyEditorModule) editorModule, this);
        }
        if (editorModule != null) {
            editorModule.onActivityResumed(activity);
        }
    }

    private void attachGoals(View view) {
        if (view.getId() != View.NO_ID && view.isClickable()) {
            goalHandler.attachListener(view, idManager.getId(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachGoals(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (editorModule != null) {
            editorModule.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Names views by their id's resource name; null for a view without id.
     */
    public static class IdManager {
        public String getId(View view) {
            if (view.getId() == View.NO_ID) {
                return null;
            }
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return Integer.toString(view.getId());
            }
        }
    }
}
