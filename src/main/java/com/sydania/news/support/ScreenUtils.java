/*
 * Static helpers for display, view and screen sizes in pixels, reading the screen through the
 * application context.
 */
package com.sydania.news.support;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.sydania.news.App;

public final class ScreenUtils {
    private static final ViewSize EMPTY_SIZE = new ViewSize(0, 0);

    public static Point getDisplaySize(Display display) {
        Point result = new Point();
        display.getSize(result);
        return result;
    }

    public static ViewSize getViewSize(View view) {
        if (view == null) {
            // A null view yields a single shared zero-by-zero size.
            return EMPTY_SIZE;
        }
        int width = view.getWidth();
        int height = view.getHeight();

        // Before layout a view reports zero, so the layout params are tried instead; negative
        // special values such as MATCH_PARENT lose to zero in Math.max. Example: width 0 with a
        // params width of 300 gives 300.
        if (width == 0 || height == 0) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                width = Math.max(width, params.width);
                height = Math.max(height, params.height);
            }
        }
        return new ViewSize(width, height);
    }

    public static int getScreenWidth() {
        Context context = App.getAppContext();
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getScreenHeight() {
        Context context = App.getAppContext();
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getSixteenByNineHeight() {
        Configuration config = App.getAppContext().getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // This is the height of a 16:9 area spanning the width in portrait, or the height in
            // any other orientation; a width of 1080 gives 1080 / 1.777… = 607 after truncation.
            return (int) (getScreenWidth() / (16 / 9f));
        }
        return (int) (getScreenHeight() / (16 / 9f));
    }
}
