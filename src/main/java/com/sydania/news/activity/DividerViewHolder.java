/*
 * Holds the divider row InboxAdapter shows between two messages sent on the same local day.
 */
package com.sydania.news.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class DividerViewHolder extends RecyclerView.ViewHolder {
    public DividerViewHolder(View itemView) {
        super(itemView);
    }
}
