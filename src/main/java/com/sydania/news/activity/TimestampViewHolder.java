/*
 * Holds the date text of an inbox day-header row; InboxAdapter fills it with the sent time of that
 * day's newest message.
 */
package com.sydania.news.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.resources.ViewIds;

class TimestampViewHolder extends RecyclerView.ViewHolder {
    public final TextView timestampView;

    public TimestampViewHolder(View view) {
        super(view);

        this.timestampView = (TextView) view.findViewById(ViewIds.frn_timestamp);
    }
}
