/*
 * init keeps the JSON body. openConnection then adds the query parameters, sets up a POST and
 * sends the body before returning, so the caller only reads the status and response. init must be
 * called before openConnection; otherwise json is null when the body is encoded.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.net.Uri;

import com.garrotor.advert.internal.ConnectionHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POST of the stored events as JSON to url?partnerKeyword=..&bundleID=..&platform=android. The
 * body is written when the connection is opened; the response is read by the caller.
 */
class GeofencePostEventsRequest {
    private String json;

    void init(Context context, String json) {
        this.json = json;
    }

    HttpURLConnection openConnection(String url, ConnectionHelper.ConnectionParams params, Context context) throws IOException {
        String partnerKeyword = SupportServiceUtils.getPartnerKeyword(context);
        String fullUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("partnerKeyword", partnerKeyword != null ? partnerKeyword : "")
                .appendQueryParameter("bundleID", context.getPackageName())
                .appendQueryParameter("platform", "android")
                .build().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
        // A timeout of 0 or less leaves the connection's own defaults in place.
        if (params.timeout > 0) {
            connection.setConnectTimeout(params.timeout);
            connection.setReadTimeout(params.timeout);
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The body is encoded as UTF-8 to match the charset header. Its byte count, not the string
        // length, becomes the declared length, so non-ASCII text is sized correctly.
        byte[] body = json.getBytes("UTF-8");
        // Fixed-length streaming sends a Content-Length header and lets the body go out without
        // HttpURLConnection buffering it first.
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        // The stream is closed even when the write throws, and the exception still propagates to
        // the caller.
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return connection;
    }
}
