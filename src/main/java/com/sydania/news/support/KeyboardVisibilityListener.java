/*
 * Infers whether the soft keyboard is open from how much of the root view falls outside the
 * visible window frame. The constructor registers this object on the view tree, and each global
 * layout compares that gap with a pixel threshold, notifying the non-null listeners only when the
 * open or closed state flips.
 */
package com.sydania.news.support;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.app.resources.Dimen;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private boolean keyboardOpen;
    private float keyboardThreshold;
    private final List<KeyboardListener> listeners = new LinkedList<>();

    public KeyboardVisibilityListener(View rootView, boolean keyboardOpenInitially) {
        this.rootView = rootView;
        keyboardOpen = keyboardOpenInitially;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        Resources resources = rootView.getContext().getResources();
        // The threshold is one and a half status bar heights, plus the button bar height on
        // Lollipop and later, so system bars alone do not count as a keyboard.
        keyboardThreshold = 1.5f * resources.getDimensionPixelSize(Dimen.frn_keyboard_status_bar_height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            keyboardThreshold += resources.getDimensionPixelSize(Dimen.frn_keyboard_button_bar_height_lollipop);
        }
    }

    public KeyboardVisibilityListener(View rootView) {
        this(rootView, false);
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        // Example: a root height of 1920 and a visible frame 1100 tall give 820; against a
        // threshold of, say, 150, a closed keyboard becomes open and listeners receive 820.
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        // A gap exactly equal to the threshold changes nothing.
        if (!keyboardOpen && heightDiff > keyboardThreshold) {
            keyboardOpen = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardOpen && heightDiff < keyboardThreshold) {
            keyboardOpen = false;
            notifyKeyboardHidden();
        }
    }

    private void notifyKeyboardShown(int keyboardSize) {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardSize);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}
