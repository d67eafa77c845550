package com.optimizely.network;

import android.util.Pair;

import com.optimizely.Optimizely;

import d.ac;
import d.ah;
import d.ai;
import d.ak;
import d.am;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Results are pairs of parsed value and code. The code is -1 on success, and the value is null on
 * every failure path.
 */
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

    public Pair<T, Integer> fetch(final ac client, final String url) {
        // Derive a client configured with this fetcher's timeout.
        final d.g call = (d.g) client.x()
                .a(timeoutMs, TimeUnit.MILLISECONDS)
                .a(false)
                .a();

        return execute(call, url);
    }

    public Pair<T, Integer> execute(final d.g call, final String url) {
        am response = null;
        Pair<T, Integer> result;
        try {
            final ah networkRequest = new ai().a(url).a();
            optimizely.logVerbose("OptimizelyNetworkUtil", "Executing request %s", networkRequest.a().toString());

            final ak networkResponse = call.a(networkRequest).a();
            // Kept in a variable so the finally block can close it on every exit, including a
            // throwing parse.
            response = networkResponse.f();

            // A success with no body gives 3737. An unsuccessful response gives 3587.
            if (networkResponse.c()) {
                if (response != null) {
                    result = new Pair<T, Integer>(parser.parse(response), -1);
                } else {
                    result = new Pair<T, Integer>(null, 3737);
                }
            } else {
                result = new Pair<T, Integer>(null, 3587);
            }
        } catch (IOException e) {
            optimizely.logConditional(true, "OptimizelyNetworkUtil", "Unable to download file : %1$s", e.getMessage());
            result = new Pair<T, Integer>(null, 3586);
        } catch (SecurityException e) {
            optimizely.logConditional(true, "OptimizelyNetworkUtil", "Cannot download file, possibly INTERNET permission not available. Got exception: %1$s", e.getLocalizedMessage());
            result = new Pair<T, Integer>(null, 3585);
        } finally {
            if (response != null) {
                response.close();
            }
        }

        return result;
    }
}
