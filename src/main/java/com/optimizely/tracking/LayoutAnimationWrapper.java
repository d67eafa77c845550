/*
 * Sits between a view group and its previous layout animation listener and forwards every callback
 * to it. When an animation ends on a group that is still alive and visible, it first asks the
 * editor module to send a screenshot. attach installs at most one wrapper per group and records
 * the Optimizely instance in a static field the first time it is called.
 */
package com.optimizely.tracking;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;

import java.lang.ref.WeakReference;

/** Replaces the layout animation listener with a wrapper, so that a screenshot
 *  is sent to the editor at the end of the animation. */

public class LayoutAnimationWrapper implements Animation.AnimationListener {
    private final Animation.AnimationListener delegate;
    /**
     * Weak, so the wrapper does not keep the group alive; once the group has been collected, no
     * screenshot is sent.
     */
    private final WeakReference<ViewGroup> groupRef;
    private final EditorModule messenger;
    private static Optimizely optimizely;  // Shared by all wrappers

    private LayoutAnimationWrapper(Animation.AnimationListener delegate, ViewGroup target,
                                   EditorModule messenger) {
        this.delegate = delegate;
        this.messenger = messenger;
        groupRef = new WeakReference<ViewGroup>(target);
    }

    public static void attach(ViewGroup group, EditorModule messenger, Optimizely optimizely) {
        if (LayoutAnimationWrapper.optimizely == null) {
            // Later calls do not replace the instance, even if they pass a different one.
            LayoutAnimationWrapper.optimizely = optimizely;
        }
        Animation.AnimationListener currentListener = group.getLayoutAnimationListener();
        if (!(currentListener instanceof LayoutAnimationWrapper)) {
            group.setLayoutAnimationListener(new LayoutAnimationWrapper(currentListener, group, messenger));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (delegate != null) {
            delegate.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The screenshot is sent before the delegate receives the end callback.
        if (isGroupReady()) {
            if (optimizely != null && optimizely.isStarted() && messenger != null) {
                messenger.sendScreenShotToEditor();
            }
        }
        if (delegate != null) {
            delegate.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (delegate != null) {
            delegate.onAnimationRepeat(animation);
        }
    }

    private boolean isGroupReady() {
        ViewGroup group = groupRef.get();
        return group != null && ViewGeometry.isVisible(group, optimizely);
    }
}
