/*
 * Deletes matching rows from an event table and reports the deleted count through an AsyncResult;
 * a database error is reported to the client and cancels the result.
 */
package com.optimizely.async;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

class DeleteRunnable implements Runnable {
    final EventStore store;
    final String table;
    final String whereClause;
    final AsyncResult result;
    final List ids;

    DeleteRunnable(EventStore store, String table, String whereClause, AsyncResult result, List ids) {
        this.store = store;
        this.table = table;
        this.whereClause = whereClause;
        this.result = result;
        this.ids = ids;
    }

    @Override
    public void run() {
        try {
            final SQLiteDatabase db = store.getWritableDatabase();
            int deleted = db.delete(table, whereClause, null);
            // With no id list any delete counts as success; otherwise the count must match, e.g.
            // three ids with two rows deleted gives false, with 2 as the value.
            result.setResult(ids == null || deleted == ids.size(), deleted);
        } catch (SQLException ex) {
            store.optimizely.reportError(false, "OptimizelyDataStore",
                    SQLException.class.getSimpleName(), "Unable to get db %s", ex);

            result.cancel(true);
        }
    }
}
