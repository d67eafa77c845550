/*
 * Passes the outcome of an event-posting request to its PostEventsTask. Each failure callback
 * stores the exception in the task's error field, which the task checks before deleting the posted
 * events from the database.
 */
package com.garrotor.advert.adattribution;

import com.garrotor.advert.internal.HttpRequestHelper.HttpRequestHandler;

import java.net.URLConnection;

class PostEventsRequestHandler implements HttpRequestHandler {
    final PostEventsTask task;

    PostEventsRequestHandler(final PostEventsTask task) {
        this.task = task;
    }

    @Override
    public void onCanceled(final Exception ex) {
        task.error = ex;
    }

    @Override
    public void onInvalidRequest(URLConnection connection, final Exception ex) {
        task.error = ex;
    }

    @Override
    public void onBadResponse(URLConnection connection, final Exception ex) {
        task.error = ex;
    }

    /**
     * Leaves error untouched, so the task goes on to delete the events it sent.
     */
    @Override
    public void onResponseSuccessful(URLConnection connection) {
        // all is good
    }
}
