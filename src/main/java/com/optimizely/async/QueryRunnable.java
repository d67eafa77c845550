/*
 * Reads every row of an event table into a list of (id, json) pairs and hands the list to an
 * AsyncResult; a database error is reported and cancels the result.
 */
package com.optimizely.async;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;

class QueryRunnable implements Runnable {
    final EventStore store;
    final String table;
    final AsyncResult result;

    QueryRunnable(EventStore store, String table, AsyncResult result) {
        this.store = store;
        this.table = table;
        this.result = result;
    }

    @Override
    public void run() {
        final ArrayList<Pair<Long, String>> events = new ArrayList<Pair<Long, String>>();

        try {
            final SQLiteDatabase db = store.getReadableDatabase();
            // All null arguments select every column and row with no filter or ordering, so the
            // list follows whatever order the database returns.
            final Cursor cursor = db.query(table,
                    null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                long rowId = cursor.getLong(cursor.getColumnIndex("id"));
                String json = cursor.getString(cursor.getColumnIndex("json"));
                events.add(new Pair<Long, String>(rowId, json));
            }

            if (cursor != null) {
                cursor.close();
            }

            // An empty table still counts as success, giving an empty list rather than a cancelled
            // result.
            result.setResult(true, events);
        } catch (SQLException ex) {
            store.optimizely.reportError(false, "OptimizelyDataStore",
                    SQLException.class.getSimpleName(), "Unable to get db %s", ex);

            result.cancel(true);
        }
    }
}
