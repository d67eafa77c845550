package com.sydania.news.widget.sticky;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter extension to be used with {@link StickyHeaderListener}.
 *
 * @param <VH> The view holder type that will be used to represent headers.
 */
public abstract class HeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Checks if item on given position in this list is header.
     *
     * @param position
     * @return true if header is on given position, false otherwise
     */
    public abstract boolean isHeader(int position);

    /**
     * Finds position of previous header. If given position is header position,
     * this will be returned.
     *
     * @param position
     * @return previous header position
     */
    public int findPreviousHeader(int position) {
        // Cut to adapter bounds
        position = Math.min(position, getItemCount() - 1);

        // Walks backward so the nearest header at or before the position wins; a position past the
        // end has already been clamped to the last item.
        for (int i = position; i >= 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }

        // -1 means no header at or before the position, which includes an empty adapter.
        return -1;
    }

    /**
     * Finds position of next header. If given position is header position,
     * next header position will be returned. If there is none,
     * {@link Integer#MAX_VALUE} is returned.
     *
     * @param position
     * @return next header position
     */
    public int findNextHeader(int position) {
        int adapterItemCount = getItemCount();

        for (int i = position + 1; i < adapterItemCount; i++) {
            if (isHeader(i)) {
                return i;
            }
        }

        // MAX_VALUE rather than -1 keeps a range check like start <= p < end open-ended when no
        // later header exists.
        return Integer.MAX_VALUE;
    }

    /**
     * Updates the state of the header.
     * <p>
     * The callback is called immediately after the header ViewHolder is bound.
     *
     * @param holder ViewHolder containing the header View.
     */
    public void onHeaderBound(RecyclerView.ViewHolder holder) {
    }

    /**
     * Updates the state of the header.
     * <p>
     * The callback is called immediately before the header ViewHolder is placed
     * in the RecycledViewPool.
     *
     * @param holder ViewHolder containing the header View.
     */
    public void onHeaderRecycled(RecyclerView.ViewHolder holder) {
    }


}
