/*
 * Downloads a URL with OkHttp and turns the outcome into a pair of parsed value and status code.
 * fetch derives a client with this fetcher's connect timeout and connection-failure retries off,
 * then delegates to execute. execute runs the call synchronously on the calling thread, parses the
 * body with the configured ResponseParser and closes any body it got. On success the code is -1;
 * on failure the value is null and the code names the case.
 */
package com.optimizely.network;

import android.util.Pair;

import com.optimizely.Optimizely;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NetworkFetcher<T> {
    public static final ResponseParser<String> STRING_PARSER = new StringResponseParser();
    public static final ResponseParser<byte[]> BYTES_PARSER = new BytesResponseParser();

    private final Optimizely optimizely;
    private final int timeoutMs;
    private final ResponseParser<T> parser;

    public NetworkFetcher(final Optimizely optimizely, final int timeoutMs, final ResponseParser<T> parser) {
        this.optimizely = optimizely;
        this.timeoutMs = timeoutMs;
        this.parser = parser;
    }

    /**
     * Only the connect timeout is set; read and write timeouts stay as on the passed client.
     */
    public Pair<T, Integer> fetch(final OkHttpClient client, final String url) {
        // Derive a client configured with this fetcher's timeout.
        final Call.Factory call = (Call.Factory) client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();

        return execute(call, url);
    }

    public Pair<T, Integer> execute(final Call.Factory call, final String url) {
        ResponseBody response = null;
        Pair<T, Integer> result;
        try {
            final Request networkRequest = new Request.Builder().url(url).build();
            optimizely.logVerbose("OptimizelyNetworkUtil", "Executing request %s", networkRequest.url().toString());

            final Response networkResponse = call.newCall(networkRequest).execute();
            response = networkResponse.body();

            // isSuccessful covers HTTP 200 to 299; the body is parsed before the finally block
            // closes it, so the parser must read it fully here.
            if (networkResponse.isSuccessful()) {
                if (response != null) {
                    result = new Pair<T, Integer>(parser.parse(response), -1);
                } else {
                    // Code 3737 marks a successful status without a body.
                    result = new Pair<T, Integer>(null, 3737);
                }
            } else {
                // Any non-2xx status gives 3587, and its body is never read.
                result = new Pair<T, Integer>(null, 3587);
            }
        } catch (IOException e) {
            optimizely.logConditional(true, "OptimizelyNetworkUtil", "Unable to download file : %1$s", e.getMessage());
            // 3586 covers connection, timeout and read failures, including an IOException thrown
            // by the parser.
            result = new Pair<T, Integer>(null, 3586);
        } catch (SecurityException e) {
            optimizely.logConditional(true, "OptimizelyNetworkUtil", "Cannot download file, possibly INTERNET permission not available. Got exception: %1$s", e.getLocalizedMessage());
            // 3585 is returned when the platform denies network access.
            result = new Pair<T, Integer>(null, 3585);
        } finally {
            // Closing releases the connection even when parsing threw.
            if (response != null) {
                response.close();
            }
        }

        return result;
    }
}
