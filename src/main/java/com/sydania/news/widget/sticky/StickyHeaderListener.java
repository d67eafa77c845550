package com.sydania.news.widget.sticky;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a copy of the current section header inside container while the list scrolls. It needs a
 * LinearLayoutManager and a HeaderAdapter, and the header covers positions in [headerStart,
 * headerEnd).
 */
public class StickyHeaderListener extends RecyclerView.OnScrollListener {
    private final ViewGroup container;
    private RecyclerView recyclerView;
    private int firstVisiblePosition;
    private long firstVisibleItemId;
    private int headerStart, headerEnd;
    private RecyclerView.ViewHolder headerHolder;

    public StickyHeaderListener(ViewGroup container) {
        this.recyclerView = null;
        this.firstVisiblePosition = -1;
        this.firstVisibleItemId = -1;
        this.headerStart = -1;
        this.headerEnd = -1;
        this.headerHolder = null;

        this.container = container;

        // recyclerView is still null here, so this only clears state; nothing is drawn until the
        // first scroll.
        reset();
    }


    /**
     * Clears the header and resets the handler to default state.
     */
    public void reset() {
        if (this.headerHolder != null) { //Make sure the current view is removed.
            this.container.removeView(this.headerHolder.itemView);
        }

        this.firstVisiblePosition = -1;
        this.firstVisibleItemId = -1;
        this.headerStart = -1;
        this.headerEnd = -1;
        this.headerHolder = null;


        if (this.recyclerView != null) { //Leverage existing functionality of onScrolled to redraw the header.
            //Will create a new holder if necessary.
            onScrolled(this.recyclerView, this.recyclerView.getScrollX(), this.recyclerView.getScrollY());
        }
    }

    /**
     * Gets the default data observer for headers.
     * <p>
     * The default implementation resets the {@link StickyHeaderListener}.
     *
     * @return an AdapterDataObserver to be attached to the RecyclerView.Adapter.
     */
    public RecyclerView.AdapterDataObserver getObserver() {
        return this.observer;
    }

    /**
     * The default adapter data observer, which resets the header on changes.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only the full-change callback is overridden; item-range notifications fall through
            // to the empty defaults.
            reset();
        }
    };

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.recyclerView = recyclerView;
        // These casts throw ClassCastException unless the layout manager is a LinearLayoutManager
        // and the adapter a HeaderAdapter.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        HeaderAdapter adapter = (HeaderAdapter) recyclerView.getAdapter();

        int newFirst = layoutManager.findFirstVisibleItemPosition();
        if (newFirst >= adapter.getItemCount()) {
            return;
        }

        long newFirstItemID = adapter.getItemId(newFirst);

        //Reuse the known header range while the first visible item stays inside it.
        int start, end;
        // The item id check catches a different item now sitting at the same position. After a
        // reset the range is (-1, -1), so the second test is always false and a fresh lookup runs.
        if ((this.firstVisiblePosition == newFirst && this.firstVisibleItemId == newFirstItemID) || (headerStart <= newFirst && newFirst < headerEnd)) {
            start = headerStart;
            end = headerEnd;
        } else {
            start = adapter.findPreviousHeader(newFirst);
            end = adapter.findNextHeader(newFirst);
        }

        this.firstVisiblePosition = newFirst;
        this.firstVisibleItemId = newFirstItemID;

        //If the value has changed: re-draw.
        if (this.headerStart != start) {
            RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();

            if (this.headerHolder != null) { //Make sure the current view is removed.
                this.container.removeView(this.headerHolder.itemView);
                adapter.onHeaderRecycled(this.headerHolder);
                // The old holder goes back to the shared pool so the list itself can reuse it.
                pool.putRecycledView(this.headerHolder);
                this.headerHolder = null;
            }

            if (start >= 0) {
                // Taking a pooled holder of the header's view type avoids inflating a new view on
                // every section change.
                RecyclerView.ViewHolder newHeader = pool.getRecycledView(adapter.getItemViewType(start));

                if (newHeader == null) { // No recycled holder of this type is available
                    newHeader = adapter.createViewHolder(recyclerView, adapter.getItemViewType(start));
                }

                adapter.bindViewHolder(newHeader, start);
                // Runs after the bind so the callback sees the freshly bound view.
                adapter.onHeaderBound(newHeader);

                this.container.addView(newHeader.itemView);
                this.headerHolder = newHeader;
            }
        }

        // end is the next header's position; MAX_VALUE finds no view, so the header stays
        // unshifted.
        View currentHeader = layoutManager.findViewByPosition(end);
        //If the next header is not laid out, the sticky header is not shifted.
        if (currentHeader == null || this.headerHolder == null) {
            this.container.setScrollY(0);
        } else {
            //Shift this header up if necessary.
            int offset = this.headerHolder.itemView.getBottom() - currentHeader.getTop();
            // Example: header bottom 120 and next header top 80 give an offset of 40, so the
            // sticky header looks pushed up by 40 px.
            if (offset > 0) {
                this.container.setScrollY(offset);
            } else {
                this.container.setScrollY(0);
            }
        }

        //Update Internals
        this.headerStart = start;
        // The range is stored last so the headerStart comparison above sees the previous value.
        this.headerEnd = end;
    }
}
