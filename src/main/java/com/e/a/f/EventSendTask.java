/*
 * Sends one analytics event as an HTTP GET on a pool thread. run builds a collect URL from the
 * client id, the URL-encoded action and label, and the config's key and value. It then executes
 * the request synchronously through the shared ApiHttpClient, so the request carries that client's
 * cookies and user agent. Failures are printed and dropped.
 */
package com.e.a.f;

import android.content.Context;

import com.fentario.sdk.model.TrackedItem;
import com.e.a.d.ApiHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EventSendTask extends Thread{

    private final String action;
    private final String label;
    private final String clientId;
    private final TrackedItem config;
    private final Context context;

    public EventSendTask(TrackedItem config, String clientId, String action, String labels, Context context){

        this.label = labels;
        this.action= action;
        this.clientId = clientId;

        this.config = config;
        this.context = context;
    }

    @Override
    public void run() {
        // clientId, config.key and config.value are added as they are; only action and label go
        // through encode.
        String strUrl = "http://www.google-analytics.com/collect?t=event&v=1&tid=UA-XXXXXXXX-X&cid=" + clientId
                + "&ec=method" +"&ea=" + encode(action)
                + "&el=" + encode(label)+"&de=UTF-8" +"&an=" + config.key
                + "&av=" + config.value;

        // getInstance returns the existing client or builds one from this context; if no client
        // exists yet and the context is null, it returns null.
        ApiHttpClient httpClient = ApiHttpClient.getInstance(context);
        Request request = null;

        try {
            request = new Request.Builder()
                    .url(strUrl)
                    .build();
        } catch (IllegalArgumentException e) {
            // The builder rejects a malformed URL with IllegalArgumentException, which leaves
            // request null and ends the task.
            e.printStackTrace();
        }

        if (request == null) {
            return;
        }

        try {
            // Synchronous call on the pool thread. The response body is closed unread, and IO failures are
            // only logged.
            httpClient.newCall(request).execute().body().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns null into the text null before encoding. The catch returns the
            // raw text, and UTF-8 is a charset every Java platform must support.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
