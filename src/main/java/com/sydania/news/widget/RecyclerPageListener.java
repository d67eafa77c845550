/*
 * Connects a RecyclerView to a CirclePageIndicator. It turns scroll events into a page index and
 * offset, and maps page count and page jumps onto the adapter and smooth scrolling.
 */
package com.sydania.news.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class RecyclerPageListener extends RecyclerView.OnScrollListener implements PageIndicatorCallback {
    final CirclePageIndicator indicator;
    private final RecyclerView recyclerView;

    RecyclerPageListener(CirclePageIndicator indicator, RecyclerView recyclerView) {
        this.indicator = indicator;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The child under the view's centre is the current page. The offset is where the centre
        // falls across that child, shifted so a centred child gives 0. For example, with x = 500,
        // a child with left 100 and width 800 gives 400/800 = 0.5, so the offset is 0; with left
        // -300 and width 1000 it gives 0.8, so the offset is 0.3.
        final int x = recyclerView.getWidth() / 2;
        final int y = recyclerView.getHeight() / 2;
        final View v = recyclerView.findChildViewUnder(x, y);
        final int position = recyclerView.getChildAdapterPosition(v);
        if (v != null) {
            final float offset = (float) (x - v.getLeft()) / v.getWidth();
            indicator.onPageScrolled(position, offset - 0.5f);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        indicator.onPageScrollStateChanged(newState);
    }

    @Override
    public int getPageCount() {
        // The page count comes straight from the adapter, so an adapter must be set before this is
        // called.
        return recyclerView.getAdapter().getItemCount();
    }

    @Override
    public void scrollToPosition(int page) {
        recyclerView.smoothScrollToPosition(page);
    }

    /**
     * Scroll events reach the indicator only between attach and detach.
     */
    @Override
    public void attach() {
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void detach() {
        recyclerView.removeOnScrollListener(this);
    }
}
