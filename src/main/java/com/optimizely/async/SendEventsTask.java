/*
 * Sends stored events one by one as HTTP GET requests on a background thread, deletes the rows the
 * server accepted, and clears the manager's sendTask when done so another dispatch can start. Each
 * event's JSON fields, plus a send time, become query parameters of the request URL, and a 2xx
 * reply resets the manager's backoff count.
 */
package com.optimizely.async;

import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Sender running in the background */
class SendEventsTask extends AsyncTask<Pair<Long, String>, Void, Void> {
    final EventsManager manager;

    SendEventsTask(EventsManager manager) {
        this.manager = manager;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(Pair<Long,String>... events) {
        OkHttpClient client = manager.client.getHttpClient();

        // Only row ids of accepted events are collected; rejected or failed events stay stored for
        // a later dispatch.
        List<Long> eventsToDelete = new ArrayList<Long>();

        for (Pair<Long, String> event : events) {
            ResponseBody repsonse = null;
            try {
                // The setting news.server.optimizely, where given, points the log host at
                // {base}/optimizely.
                String base = System.getProperty("news.server.optimizely");
                // Without the property the host is the project id followed by .log.optimizely.com
                // over https, and the event path is appended in both cases.
                Uri.Builder baseUriBuilder = base != null ? Uri.parse(base + "/optimizely").buildUpon()
                        : new Uri.Builder().scheme("https").authority(manager.client.getProjectId() + ".log.optimizely.com");
                baseUriBuilder
                        .appendPath("event");
                manager.appendEventParams(event.second, baseUriBuilder);

                Uri finalUri = baseUriBuilder.build();

                Response response = client.newCall(new Request.Builder().url(finalUri.toString()).build()).execute();
                repsonse = response.body();

                int code = response.code();

                // any 2xx status counts as success
                if (code >= 200 && code < 300) {
                    eventsToDelete.add(event.first);
                    // Any accepted event sets the backoff count to 0, a count at which
                    // BackoffCallback dispatches at once.
                    manager.backoffCount = 0;
                } else {
                    manager.client.logConditional(true,
                            "OptimizelyEventsManager", "Error sending log to server. Got status code %1$d", code);
                }
            } catch (ParseException ex) {
                manager.client.logConditional(true, "OptimizelyEventsManager",
                        "Error parsing server response while sending event: " + ex.getLocalizedMessage());
            } catch (IOException ex) {
                manager.client.logConditional(true, "OptimizelyEventsManager", "Error receiving server " +
                        "response while sending event. Please check your network connection: "
                        + ex.getLocalizedMessage());
            } finally {
                if (repsonse != null) {
                    // The body is closed in finally whether the status was 2xx or not, so its
                    // connection is released.
                    repsonse.close();
                }
            }
        }

        // Removal runs once for the whole batch after all requests; its failure is only logged.
        AsyncResult result = manager.eventStore.removeEvents(eventsToDelete);

        if (!result.isSuccess()) {
            manager.client.logConditional(true, "OptimizelyEventsManager",
                    "Error clearing events that were sent to the server");
        }

        manager.client.logVerbose("OptimizelyEventsManager", "Sent %d events.", eventsToDelete.size());

        return null;
    }

    @Override
    protected void onPostExecute(Void obj) {
        onSendFinished(obj);
    }

    protected void onSendFinished(Void obj) {
        // Clearing sendTask lets dispatchEvents and scheduleDispatch start a new send;
        // onPostExecute calls this on the main thread after the background work.
        manager.sendTask = null;
    }
}
