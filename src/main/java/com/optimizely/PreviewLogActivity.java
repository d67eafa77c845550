/*
 * Shows the log sink's entries: new and old entries are merged into one list, sorted newest first
 * and handed to a LogListAdapter for the ListView. When there is no sink, the adapter gets an
 * empty list.
 */
package com.optimizely;

import android.os.Bundle;
import android.widget.ListView;

import com.optimizely.util.LogEntry;
import com.optimizely.util.LogSink;
import com.app.resources.ViewIds;
import com.app.resources.LayoutIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * Shows the preview log entries, newest first.
 */
public class PreviewLogActivity extends OptlyActivity {
    ListView logList;
    LogListAdapter logAdapter;
    Optimizely optimizely = Optimizely.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_preview_logs);

        logList = (ListView)findViewById(ViewIds.list);

        LogSink sink = optimizely.getLogSink();
        // This local shadows the logList field, which is why the view is reached later through
        // this.logList.
        List<LogEntry> logList = new ArrayList<LogEntry>();

        if (sink != null) {
            List<LogEntry> newEntries = sink.getNewEntries();
            List<LogEntry> oldEntries = sink.getOldEntries();

            logList.addAll(newEntries);
            logList.addAll(oldEntries);

            // Sorts by timestamp, newest first: lhs at 100 and rhs at 200 returns 1, so rhs goes
            // first. Collections.sort is stable, so entries with equal timestamps keep their
            // new-before-old order.
            Collections.sort(logList, new Comparator<LogEntry>() {

                @Override
                public int compare(LogEntry lhs, LogEntry rhs) {
                    long lhsT = lhs.getTimestamp();
                    long rhsT = rhs.getTimestamp();

                    if (rhsT > lhsT) {
                        return 1;
                    }
                    else if (lhsT > rhsT) {
                        return -1;
                    }
                    else {
                        return 0;
                    }
                }
            });
        }

        logAdapter = new LogListAdapter(this, logList);

        // findViewById returns null when the layout has no such view, hence the check.
        if (this.logList != null) {
            this.logList.setAdapter(logAdapter);
        }
    }



}
