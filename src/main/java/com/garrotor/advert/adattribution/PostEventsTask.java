/*
 * Sends every stored monitor event to the server in one JSON body and removes those events from
 * the database only after the request succeeded. doInBackground reads the events keyed by database
 * id and wraps them as {"monitorevents":[...]}. It posts them through SuccessStatusRequestHelper
 * with a PostEventsRequestHandler that writes failures into error, then deletes exactly the ids it
 * read. When the store is empty, nothing is sent. The wake-lock task id is registered in
 * onPreExecute and released in both onPostExecute and onCancelled.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.os.AsyncTask;

import com.garrotor.advert.internal.ConnectionHelper.ConnectionParams;
import com.garrotor.advert.internal.Logger;
import com.garrotor.advert.internal.WakeLockManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post any waiting events to the server
 */
class PostEventsTask extends AsyncTask<Void, Void, Void> {
    private static String eventsUrl() {
        return System.getProperty("news.server.geo", "https://geo.example") + "/events";
    }

    private final Context context;
    private final int wakeLockTaskId;
    /**
     * Set either by an exception from doRequest or by PostEventsRequestHandler; any non-null value
     * keeps the events stored for a later run.
     */
    Throwable error;

    public PostEventsTask(Context context, int wakeLockTaskId) {
        this.context = context;
        this.wakeLockTaskId = wakeLockTaskId;
    }

    private GeofencePostEventsRequest buildRequest(String json) {
        GeofencePostEventsRequest x =  new GeofencePostEventsRequest();
        x.init(context, json);
        return x;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        WakeLockManager.instance().addNewLockedTask(wakeLockTaskId);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The LinkedHashMap keeps database order, so the JSON array lists events in the same order
        // as the map's keys.
        LinkedHashMap<Integer, JSONObject> events = GeofenceDatabase.getInstance(context).getEventJsonById();
        if (events.size() == 0) {
            Logger.logDebug("PostEventsTask - nothing to report");
            return null;
        }

        JSONObject top = new JSONObject();
        JSONArray ja = new JSONArray();
        for( Map.Entry<Integer, JSONObject> entry : events.entrySet()) {
            ja.put(entry.getValue());
        }
        try {
            // Gives a body of the form {"monitorevents":[{...},{...}]} with one element per stored
            // event.
            top.put("monitorevents", ja);
        } catch (JSONException ex) {
            // never happens
        }
        String json = top.toString();

        HttpURLConnection urlConnection = null;
        GeofencePostEventsRequest request = buildRequest(json);
        try {
            urlConnection = request.openConnection(eventsUrl(), new ConnectionParams(), context);
        } catch (IOException ex) {
            Logger.logDebug("PostEventsTask error: " + ex.getMessage());
        }

        PostEventsRequestHandler handler = new PostEventsRequestHandler(this);
        SuccessStatusRequestHelper helper = new SuccessStatusRequestHelper(
                handler, urlConnection);
        try {
            helper.doRequest();
        } catch (Exception ex) {
            error = ex;
        }

        if (error == null && !isCancelled()) {
            // Only the ids read at the start are deleted, so events stored while the request was
            // running stay in the database for the next post.
            Set<Integer> s = events.keySet();
            Integer[] ids = s.toArray(new Integer[s.size()]);
            GeofenceDatabase.getInstance(context).deleteEvents(ids);
        } else {
            Logger.logDebug("PostEventsTask error, reporting events to server failed (" + (error != null ? error.toString() : null) + ")");
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Released on both completion paths since doInBackground always returns null and there is
        // no result to deliver.
        WakeLockManager.instance().releaseLock(wakeLockTaskId);
    }

    @Override
    protected void onCancelled(Void aVoid) {
        WakeLockManager.instance().releaseLock(wakeLockTaskId);
    }
}
