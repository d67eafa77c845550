/*
 * Keeps pending events in a SQLite table and runs each insert, delete and read as a task on one
 * background thread. Every call hands back an AsyncResult at once, which the task finishes later.
 * The single thread runs the tasks one at a time, in the order they were submitted.
 */
package com.optimizely.async;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.optimizely.Optimizely;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SQLite store of events waiting to be sent: rows (id, json, timestamp), written and read on
 * one background thread.
 */
public class EventStore extends SQLiteOpenHelper {
    static final String TABLE = "events";

    public final Optimizely optimizely;
    /**
     * A single thread means database work never overlaps and runs in submission order.
     */
    private final ExecutorService scheduler = Executors.newSingleThreadExecutor();
    private final Queue queue = new Queue();

    /**
     * @param useDisk keep the events in a database file; otherwise in memory only
     */
    public EventStore(Optimizely optimizely, boolean useDisk) {
        // A null name makes the helper open an in-memory database, which is lost when the process
        // ends.
        super(optimizely.getAppContext(), useDisk ? "optimizely_events.db" : null, null, 1);
        this.optimizely = optimizely;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public AsyncResult<Long> addEvent(String json) {
        AsyncResult<Long> result = new AsyncResult<Long>();
        // A null event is refused at once, as unsuccessful, without queuing a task.
        if (json == null) {
            result.setResult(false, null);
        } else {
            scheduler.execute(new InsertRunnable(this, json, TABLE, result));
        }
        return result;
    }

    public AsyncResult<Long> addEvent(JSONObject json) {
        return addEvent(json == null ? null : json.toString());
    }

    public AsyncResult<Integer> removeEvents(List<Long> ids) {
        AsyncResult<Integer> result = new AsyncResult<Integer>();
        // An empty list succeeds with zero deletions right away, which also keeps the clause below
        // from becoming the invalid id IN ().
        if (ids.isEmpty()) {
            result.setResult(true, 0);
            return result;
        }
        // For ids 3 and 7 this builds id IN (3,7); only numbers go into the clause.
        StringBuilder where = new StringBuilder("id IN (");
        for (int i = 0; i < ids.size(); i++) {
            where.append(i == 0 ? "" : ",").append(ids.get(i).longValue());
        }
        scheduler.execute(new DeleteRunnable(this, TABLE, where.append(')').toString(), result, ids));
        return result;
    }

    public Queue getQueue() {
        return queue;
    }

    public ExecutorService getScheduler() {
        return scheduler;
    }

    /**
     * Reads all stored events and hands them to a callback.
     */
    public class Queue {
        public void enqueue(LongCallback<ArrayList<Pair<Long, String>>> callback) {
            AsyncResult<ArrayList<Pair<Long, String>>> result = new AsyncResult<ArrayList<Pair<Long, String>>>();
            // The callback is attached before the query is queued, though AsyncResult would also
            // call it if it were added after completion.
            result.addCallback(callback);
            scheduler.execute(new QueryRunnable(EventStore.this, TABLE, result));
        }
    }
}
