/*
 * Sends one click request for a recommendation through the shared HTTP client, using the URL that
 * ClickUrlBuilder produces.
 */
package com.fentario.sdk.network;

import com.e.a.d.ApiHttpClient;
import com.fentario.sdk.model.Recommendation;
import com.squareup.okhttp.Request;

public class ClickExecutor {
    private final ApiHttpClient client;
    private final ClickUrlBuilder urlBuilder;

    public ClickExecutor(ApiHttpClient client) {
        this.client = client;
        urlBuilder = new ClickUrlBuilder();
    }

    // Sends the click request and rethrows any failure; the response body is not read
    public void execute(final Recommendation recommendation) throws Exception {
        final String clickUrl = urlBuilder.buildUrl(recommendation);

        Request request = null;
        try {
            request = new Request.Builder()
                    .url(clickUrl)
                    .build();

            // execute() blocks the calling thread; closing the body releases the response and its
            // connection back to the client.
            client.newCall(request).execute().body().close();
        } catch (final Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
}
