/*
 * Reads the whole response body into a byte array; NetworkFetcher exposes it as BYTES_PARSER.
 */
package com.optimizely.network;

import okhttp3.ResponseBody;

import java.io.IOException;

final class BytesResponseParser implements ResponseParser<byte[]> {
    @Override public byte[] parse(ResponseBody response) throws IOException {
        return response.bytes();
    }
}
