/*
 * OkHttp interceptor that stamps one fixed User-Agent onto every request passing through the
 * client it is added to.
 */
package com.e.a.d;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Sends the device's user agent with each request of the SDK's client.
 */
public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // With a null agent, each request goes on unchanged. Otherwise header() replaces any
        // User-Agent already set.
        if (userAgent == null) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
