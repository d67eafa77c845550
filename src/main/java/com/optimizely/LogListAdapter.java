/*
 * Shows log entries as rows with a title, an optional icon, the description and a relative age.
 * The row layout depends on a view type derived from each entry's type, and getView reads that
 * type back to pick the title and icon.
 */
package com.optimizely;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.optimizely.util.LogEntry;

import com.app.resources.R;

import java.util.List;

/**
 * Adapter for adding {@link LogEntry} to an {@link android.widget.AdapterView}
 */
class LogListAdapter extends BaseAdapter {

    private PreviewLogActivity activity;
    private List<LogEntry> entries;

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    LogListAdapter(PreviewLogActivity activity, List<LogEntry> entries) {
        super();
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    public LogEntry getEntry(int position) {
       return this.entries.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Derived from the entry's hashCode, so distinct entries can share an id.
        return getEntry(i).hashCode();
    }

    @Override
    public int getItemViewType(int i) {
        int typeToUse;
        LogEntry entry = getEntry(i);
        // Errors map to type 0 and goals to type 1; any other type falls back to BaseAdapter's
        // default, which is 0 and is drawn like an error.
        switch (entry.getType()) {
            case ERROR:
                typeToUse = 0;
                break;
            case GOAL:
                typeToUse = 1;
                break;
            default:
                typeToUse = super.getItemViewType(i);
                break;
        }
        return typeToUse;
    }

    @Override
    public int getViewTypeCount() {
        // Android needs every view type to lie below this count; the two enum values give 2, which
        // covers types 0 and 1.
        return LogType.values().length;
    }

    @Override
    public View getView(int in, View reusableView, ViewGroup root) {
        // A recycled row keeps the icon visibility and title set for its earlier entry, so both
        // are reset below for each type.
        if (reusableView == null) {
            reusableView = LayoutInflater.from(this.activity)
                .inflate(R.layout.row_log, root, false);
        }
        TextView titleView = (TextView) reusableView.findViewById(R.id.type);
        TextView detailView = (TextView) reusableView.findViewById(R.id.desc);
        TextView timestampView = (TextView) reusableView.findViewById(R.id.timeStamp);
        ImageView iconView = (ImageView) reusableView.findViewById(R.id.icon);

        switch (getItemViewType(in)) {
            case 0:
                titleView.setText(R.string.row_title_error);
                // INVISIBLE still reserves the icon's space, so the text columns stay aligned with
                // goal rows.
                iconView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                titleView.setText(R.string.row_title_event);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_info_black_18dp);
                break;
        }

        LogEntry entry = getEntry(in);
        detailView.setText(entry.getDescription());
        long timeDiff = System.currentTimeMillis() - entry.getTimestamp();
        // Any age under a minute, including a negative one from a timestamp in the future, reads
        // as just now.
        if (timeDiff < 60000) {
            timestampView.setText(R.string.timestamp_just_now_label);
        } else {
            // Integer division truncates; for example, 185000 ms gives 185 s, and 185 / 60 gives
            // 3, so the row shows "3 minutes ago".
            long minuteDiff = (timeDiff / 1000) / 60;
            // Only ages from 60000 to 119999 ms give a minute count of 1, so they alone take the
            // singular wording.
            if (timeDiff < 120000) {
                timestampView.setText(String.format("%d minute ago", minuteDiff));
            } else {
                timestampView.setText(String.format("%d minutes ago", minuteDiff));
            }
        }

        return reusableView;
    }
}
