/*
 * A horizontal RecyclerView of slide thumbnails. When scrolling comes to rest after movement, it
 * smooth-scrolls so the child under its centre is centred in the view.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.sydania.news.rss.model.MediaImage;

import java.util.ArrayList;
import java.util.List;

public class WidgetSlideshowView extends RecyclerView {
    public WidgetSlideshowView(Context context) {
        this(context, null);
    }

    public WidgetSlideshowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetSlideshowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Set by any scroll movement, so reaching the idle state without movement does not trigger a
     * snap.
     */
    private boolean scrolled = false;

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolled = true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The distance to scroll is the child's centre minus the view's centre. For example,
            // with the view 1000 px wide (cX 500) and a child from left 100 to right 700 (cx 400),
            // dx is -100, a 100 px scroll toward the start.
            final int cX = getWidth() / 2;
            final int cY = getHeight() / 2;
            final View v = findChildViewUnder(cX, cY);
            if (v == null) {
                return;
            }
            final int left = v.getLeft();
            final int right = v.getRight();
            final int cx = (left + right) / 2;
            final int dx = cx - cX;

            final int top = v.getTop();
            final int bottom = v.getBottom();
            final int cy = (top + bottom) / 2;
            final int dy = cy - cY;

            // The flag is cleared after one snap, so nothing happens on an idle state that follows
            // no movement.
            if (scrolled) {
                smoothScrollBy(dx, dy);
                scrolled = false;
            }
        }
    }

    public void setSlides(List<MediaImage> slides) {
        // Copies the list into a new adapter, so later changes to the caller's list do not reach
        // the adapter. Each call replaces the adapter.
        setAdapter(new SlideshowThumbnailAdapter(getContext(), new ArrayList<>(slides)));
    }
}
