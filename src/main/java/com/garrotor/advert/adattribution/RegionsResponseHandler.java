/*
 * Routes HttpRequestHelper callbacks to a GetRegionsAndBeaconsTask. Failures are stored in the
 * task's error field, and a successful response stream is parsed through task.parseRegions and
 * kept for getRegions.
 */
package com.garrotor.advert.adattribution;

import com.garrotor.advert.internal.HttpRequestHelper.HttpRequestHandler;

import java.net.URLConnection;
import java.util.List;

class RegionsResponseHandler implements HttpRequestHandler {
    final GetRegionsAndBeaconsTask task;
    private List<Object> regions;

    RegionsResponseHandler(final GetRegionsAndBeaconsTask task) {
        this.task = task;
    }

    /**
     * Null until a successful response has been parsed, and still null when parsing found no
     * waypoints array.
     */
    public List<Object> getRegions() {
        return regions;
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

    @Override
    public void onResponseSuccessful(URLConnection connection) {
        try {
            // parseRegions records its own parse errors; this catch covers getInputStream throwing
            // before parsing starts.
            regions = task.parseRegions(connection.getInputStream());
        } catch (Exception ex) {
            task.error = ex;
        }
    }

}
