/*
 * Sends one blocking HTTP GET for a widget: UrlBuilder turns the context and widget into a URL
 * string, and the ApiHttpClient given at construction runs it synchronously.
 */
package com.e.a.widget;

import android.content.Context;

import com.e.a.d.ApiHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URISyntaxException;

public class RequestExecutor {
    private final UrlBuilder urlBuilder;
    private final ApiHttpClient client;

    public RequestExecutor(ApiHttpClient client, UrlBuilder urlBuilder) {
        this.client = client;
        this.urlBuilder = urlBuilder;
    }

    /**
     * Blocks the calling thread until the server answers; the caller owns the returned Response
     * and its body.
     */
    public Response execute(Context context, WidgetId widgetInfo) throws IOException, URISyntaxException {
        String url = urlBuilder.buildUrl(context, widgetInfo);
        Request request = new Request.Builder().url(url).build();
        // execute the request
        return client.newCall(request).execute();
    }
}
