/*
 * Stores one event's JSON, with the current time in milliseconds, as a new row and reports the row
 * id through an AsyncResult.
 */
package com.optimizely.async;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

class InsertRunnable implements Runnable {
    final EventStore store;
    final String json;
    final String table;
    final AsyncResult result;

    InsertRunnable(EventStore store, String json, String table, AsyncResult result) {
        this.store = store;
        this.json = json;
        this.table = table;
        this.result = result;
    }

    @Override
    public void run() {
        final ContentValues values = new ContentValues();
        values.put("json", json);
        values.put("timestamp", System.currentTimeMillis());

        try {
            final SQLiteDatabase db = store.getWritableDatabase();
            long rowId = db.insert(table, null,
                    values);
            // SQLiteDatabase.insert returns -1 on failure, so that value marks the result
            // unsuccessful while still carrying -1 as the row id.
            result.setResult(rowId != -1, rowId);
        } catch (SQLException ex) {
            // A database that cannot be opened is reported as non-fatal, and the result is
            // cancelled rather than given a value.
            store.optimizely.reportError(false, "OptimizelyDataStore",
                    SQLException.class.getSimpleName(), "Unable to get db %s", ex);

            result.cancel(true);
        }
    }
}
