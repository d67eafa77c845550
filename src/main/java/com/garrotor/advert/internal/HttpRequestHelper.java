/*
 * doRequest starts the exchange through getResponseCode and calls at most one handler method per
 * request. Only once a status has been read is the connection disconnected, in a finally block.
 * Exceptions thrown by a handler propagate to the caller of doRequest.
 */
package com.garrotor.advert.internal;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Runs one prepared request and reports its outcome to the handler: no connection or a failed
 * connect is an invalid request, a status that isSuccessStatusCode refuses is a bad response, an
 * interrupted request is cancelled.
 */
public class HttpRequestHelper {

    public interface HttpRequestHandler {
        void onCanceled(Exception ex);

        void onInvalidRequest(URLConnection connection, Exception ex);

        void onBadResponse(URLConnection connection, Exception ex);

        void onResponseSuccessful(URLConnection connection);
    }

    private final HttpRequestHandler handler;
    private final HttpURLConnection connection;

    public HttpRequestHelper(HttpRequestHandler handler, HttpURLConnection connection) {
        this.handler = handler;
        this.connection = connection;
    }

    public void doRequest() throws Exception {
        if (connection == null) {
            handler.onInvalidRequest(null, new IllegalArgumentException("No connection"));
            return;
        }
        int status;
        try {
            // InterruptedIOException, which includes SocketTimeoutException, is caught before the
            // general IOException, so a timeout counts as a cancellation rather than an invalid
            // request.
            status = connection.getResponseCode();
        } catch (InterruptedIOException ex) {
            handler.onCanceled(ex);
            return;
        } catch (IOException ex) {
            handler.onInvalidRequest(connection, ex);
            return;
        }
        try {
            // onResponseSuccessful must read the body before it returns, because the finally block
            // disconnects right after.
            if (isSuccessStatusCode(status)) {
                handler.onResponseSuccessful(connection);
            } else {
                handler.onBadResponse(connection, new IOException("HTTP status " + status));
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Any 2xx or 3xx status counts as success: 304 passes, and 404 leads to onBadResponse.
     * Subclasses may override this.
     */
    protected boolean isSuccessStatusCode(int statusCode) {
        return statusCode >= 200 && statusCode < 400;
    }
}
