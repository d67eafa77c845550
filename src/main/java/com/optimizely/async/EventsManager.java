package com.optimizely.async;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.Optimizely;
import com.optimizely.RunMode;
import com.optimizely.event.ExperimentsEvent;
import com.optimizely.event.SingleExperimentEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/** Receives Optimizely-related events and dispatches the corresponding tasks */
public class EventsManager {
    final Optimizely client;
    final EventStore eventStore;
    ExecutorService executor;
    /**
     * Non-null while a send runs and cleared in SendEventsTask.onPostExecute; dispatch paths check
     * it to avoid starting a second send.
     */
    SendEventsTask sendTask;

    private final HandlerThread dispatchThread = new HandlerThread("Events Dispatch");
    private final Handler dispatchHandler;

    /**
     * A session resumed within 30,000 ms of the last split continues; the session end event is
     * delayed by the same amount.
     */
    long sessionTimeoutMillis = 30 * 1000L;
    private Runnable pendingSessionEnd;
    private SessionStopwatch sessionStopwatch;

    /**
     * Construct an {@link EventsManager}
     * @param client An {@link Optimizely} instance
     * @param eventStore The event store to use
     * @param executor The executor that runs event dispatches
     */
    public EventsManager(Optimizely client, EventStore eventStore, ExecutorService executor) {
        this.client = client;
        this.eventStore = eventStore;
        this.executor = executor;

        // The thread must be started before getLooper, which otherwise returns null.
        dispatchThread.start();
        dispatchHandler = new Handler(dispatchThread.getLooper());
        sessionStopwatch = new SessionStopwatch(client);
    }

    /* package */ int backoffCount;

    /**
     * Returns the first goal of the given type that matches; if that goal has no active experiment
     * the result is null, without trying later goals.
     */
    private OptimizelyGoal findGoal(String elementIdOrEvent, EventType type) {
        List<OptimizelyGoal> goals = client.getExperimentManager().getGoals();

        if (goals.isEmpty()) {
            return null;
        }

        String goalType = type.toString();

        for (OptimizelyGoal goal : goals) {
            // don't even bother going on if the types or element bindings mismatch
            if (!goalType.equals(goal.getType())
                    || elementIdOrEvent != null && goal.getElementIds().isEmpty()) {
                continue;
            }

            // A null elementIdOrEvent skips the empty-element check above, which is how session
            // lookups get through.
            switch (type) {
                case CUSTOM_EVENT:
                    // Only the first element id is compared for custom events.
                    if (goal.getElementIds().get(0).equals(elementIdOrEvent)) {
                        return hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                    }

                    break;
                case MOBILE_SESSION:
                case REVENUE:

                    // sessions and revenue goals are matched by type alone;
                    // check against experiments
                    return hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;

                case MOBILE_TAP:
                    if (goal.getElementIds().contains(elementIdOrEvent)) {
                        return hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                    }

                    break;
                case MOBILE_VIEW:
                    if (goal.getElementIds().contains(elementIdOrEvent)) {
                        return hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                    }

                    break;
                default:
                    client.logConditional(true, "OptimizelyEventsManager",
                            "Tried to retrieve goals data for invalid type %s", goalType);
                    break;
            }
        }

        return null;
    }

    /**
     * True if any of the goal's experiments exists and is active; an empty id list gives false.
     */
    private boolean hasActiveExperiment(OptimizelyGoal goal, String event) {
        Map<String, OptimizelyExperiment> experiments = client.getExperimentManager()
                .getExperimentMap();

        for (String id : goal.getExperimentIds()) {
            OptimizelyExperiment exp = experiments.get(id);

            if (exp != null && exp.isActive()) {
                return true;
            } else if (exp == null) {
                client.logConditional(true, "OptimizelyEventsManager",
                        "Received goal with non-existent experiment id %1$s", id);
            } else {
                client.logVerbose("OptimizelyEventsManager", "Got %1$s goal for elementIdOrEvent %2$s and experiment %3$s "
                        + "but the experiment is not active.", goal.getType(), event,
                        exp.getExperimentId());
            }
        }

        return false;
    }

    /**
     * Sends a touch event to the server.
     *
     * @param elementId The element's id
     * @return An {@link AsyncResult} representing the event store's insert promise. Note that if
     * the return value is unsuccessful (determined by
     * {@link AsyncResult#isSuccess()}), the rowId will be -1
     */
    public AsyncResult<Long> trackTouch(final String elementId) {
        // Edit mode records no conversions.
        if (Optimizely.getMode() == RunMode.EDIT) {
            return AsyncResult.EMPTY;
        }

        OptimizelyGoal goal = findGoal(elementId, EventType.MOBILE_TAP);

        // A goal without an id cannot be reported and is treated like a missing goal.
        if (goal != null && goal.getId() != null) {
            ExperimentsEvent event = new ExperimentsEvent(client,
                    Long.toString(goal.getId()),
                    goal.getEvent());

            client.logMessage("OptimizelyEventsManager", "Touch event conversion with description: %1$s", goal.getEvent());
            client.getIntegrationRegistry().notifyEvent(
                    String.format("Touch Event: %s", goal.getEvent()),
                    event.getIntegrationExperiments());

            return eventStore.addEvent(event.getPayload());
        }

        return AsyncResult.EMPTY;
    }

    /**
     * Sends a view event to the server
     *
     * @param vcName The view controller's name
     * @return An {@link AsyncResult} representing the event store's insert promise. Note that if
     * the return valid is unsuccessful (determined by
     * {@link AsyncResult#isSuccess()}), the rowId will be -1
     */
    public AsyncResult<Long> trackView(final String vcName) {
        if (Optimizely.getMode() == RunMode.EDIT) {
            return AsyncResult.EMPTY;
        }

        OptimizelyGoal goal = findGoal(vcName, EventType.MOBILE_VIEW);

        if (goal != null && goal.getId() != null) {
            ExperimentsEvent event = new ExperimentsEvent(client,
                    Long.toString(goal.getId()),
                    goal.getEvent());

            client.logMessage("OptimizelyEventsManager", "View event conversion with description: %1$s", goal.getEvent());
            client.getIntegrationRegistry().notifyEvent(
                    String.format("View Event: %s", goal.getEvent()),
                    event.getIntegrationExperiments());

            return eventStore.addEvent(event.getPayload());
        }

        return AsyncResult.EMPTY;
    }

    /**
     * Send an experiment event to the server
     * @param experiment The experiment to record
     * @return An {@link AsyncResult} representing the result of the
     * {@link EventStore#addEvent(String)} call
     */
    public AsyncResult<Long> trackExperiment(OptimizelyExperiment experiment) {
        // Unlike touch and view tracking, this is not skipped in edit mode.
        SingleExperimentEvent event = new SingleExperimentEvent(client, experiment);
        return eventStore.addEvent(event.getPayload());
    }

    /**
     * Starts a session if none is in progress or the last one has timed out, and cancels any
     * pending session end event.
     */
    public void startSession() {
        if (Optimizely.getMode() != RunMode.NORMAL) {
            return;
        }

        // The gap is measured from the last split, when the previous session ended. E.g. split at
        // 10,000 ms and resume at 45,000 ms: 35,000 > 30,000, so a new session starts; resuming at
        // 35,000 continues the old one.
        if (!sessionStopwatch.isStarted()) {
            sessionStopwatch.start();
        } else if (sessionStopwatch.elapsedRealtime() - sessionStopwatch.getSplitElapsed() >
                sessionTimeoutMillis) {
            sessionStopwatch.start();
        }

        // Cancelling the pending end means a resumed session is reported once, by the next
        // endSession, with its original start.
        dispatchHandler.removeCallbacks(pendingSessionEnd);
    }

    /**
     * Tells the manager to split at the current session event, and post a delayed session end event.
     * The end event may be cancelled by #startSession if a session begins before the timeout
     * defined by sessionTimeoutMillis has elapsed.
     *
     * The end event is not posted if there is no session goal or the stopwatch state is invalid.
     */
    public void endSession() {
        if (Optimizely.getMode() != RunMode.NORMAL) {
            return;
        }

        // Split before the snapshot so the duration ends now; the start is kept, so a resumed
        // session's duration includes the earlier stretch.
        sessionStopwatch.split();

        OptimizelyGoal goal = findGoal(null, EventType.MOBILE_SESSION);

        if (goal != null) {
            try {
                ExperimentsEvent event = sessionStopwatch.createSnapshot(goal.getId());
                pendingSessionEnd = new SessionEndRunnable(this, event);
                // Held so that startSession can cancel it if the user returns within the timeout.
                dispatchHandler.postDelayed(pendingSessionEnd, sessionTimeoutMillis);
            } catch (InvalidSplitException e) {
                client.logConditional(true, "OptimizelyEventsManager",
                        "Stopwatch didn't have a valid session when getting snapshot");
            } catch (InvalidStartException e) {
                client.logConditional(true, "OptimizelyEventsManager",
                        "Stopwatch didn't have a valid session start timestamp when getting snapshot");
            }
        }
    }

    /**
     * Dispatch the events in the database.
     * @return An {@link AsyncResult} holding the started {@link SendEventsTask}, or null if a
     * dispatch is already running or there are no events to send.
     */
    public AsyncResult<AsyncTask> dispatchEvents() {
        AsyncResult result = new AsyncResult();

        // The store query is asynchronous, so SendCallback checks sendTask again before starting a
        // send.
        if (sendTask != null) {
            result.setResult(true, null);
        } else {
            eventStore.getQueue().enqueue(new SendCallback(this, result));
        }

        return result;
    }

    /**
     * Schedule an event to dispatch according to the backoff values
     */
    public void scheduleDispatch() {
        // While a send runs nothing is queued, and backoffCount does not advance.
        if (sendTask == null) {
            eventStore.getQueue().enqueue(new BackoffCallback(this));
        }
    }

    void appendEventParams(String json, Uri.Builder uriBuilder) {
        try {
            JSONObject eventObj = new JSONObject(json);
            // Send time in whole seconds, e.g. 12,345 ms gives "12".
            eventObj.put("tsent",
                    Long.toString(System.currentTimeMillis() / 1000));

            Iterator<String> keys = eventObj.keys();

            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each top-level key becomes one query parameter.
                    uriBuilder.appendQueryParameter(key, eventObj.getString(key));
                }
            }
        } catch (JSONException ex) {
            // malformed event JSON is ignored
        }
    }
}
