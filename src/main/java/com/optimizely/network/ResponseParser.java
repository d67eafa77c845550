/*
 * Turns an OkHttp response body into a value of type T for NetworkFetcher; may throw IOException
 * while reading.
 */
package com.optimizely.network;

import okhttp3.ResponseBody;

import java.io.IOException;

public interface ResponseParser<T> {
    T parse(ResponseBody response) throws IOException;
}
