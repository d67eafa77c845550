package com.garrotor.advert.adattribution;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * An AsyncTask that inserts GeofenceEvents into a GeofenceDatabase.  Database logic
 * is blocking so an async task is necessary to not block the main thread.
 *
 */
class InsertEventsTask extends AsyncTask<String, Void, Void> {

    private final Context context;
    private final List<GeofenceEvent> events;

    public InsertEventsTask(Context context, List<GeofenceEvent> events) {
        this.context = context;
        this.events = events;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Runs off the main thread. The events are written in one all-or-nothing transaction.
        GeofenceDatabase.getInstance(context).insertEvents(events);
        return null;
    }
}
