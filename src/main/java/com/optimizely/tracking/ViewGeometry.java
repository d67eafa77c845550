package com.optimizely.tracking;

import android.graphics.Rect;
import android.view.View;

import com.optimizely.Optimizely;

/**
 * Where a view stands, as the editor's screenshots show it.
 */
public final class ViewGeometry {
    private ViewGeometry() {
    }

    /** Whether the view and all its ancestors are visible in an attached window. */
    public static boolean isVisible(View view, Optimizely optimizely) {
        return view.isShown();
    }

    /**
     * The view's frame in pixels: on the screen when absolute, else in its parent.
     */
    public static Rect getViewFrame(View view, boolean absolute, Optimizely optimizely) {
        Rect frame = new Rect();
        if (absolute) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            frame.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        } else {
            view.getHitRect(frame);
        }
        return frame;
    }
}
