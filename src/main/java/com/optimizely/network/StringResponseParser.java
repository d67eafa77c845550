package com.optimizely.network;

import d.am;

import java.io.IOException;

/**
 * String parser exposed as NetworkFetcher.STRING_PARSER.
 */
final class StringResponseParser implements ResponseParser<String> {
    @Override public String parse(am response) throws IOException {
        return response.e();
    }
}
