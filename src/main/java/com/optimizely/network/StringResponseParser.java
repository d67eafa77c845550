/*
 * Reads the whole response body as a String decoded by OkHttp; NetworkFetcher exposes it as
 * STRING_PARSER.
 */
package com.optimizely.network;

import okhttp3.ResponseBody;

import java.io.IOException;

final class StringResponseParser implements ResponseParser<String> {
    @Override public String parse(ResponseBody response) throws IOException {
        return response.string();
    }
}
