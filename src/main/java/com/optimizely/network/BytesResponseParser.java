package com.optimizely.network;

import d.am;

import java.io.IOException;

/**
 * Byte-array parser exposed as NetworkFetcher.BYTES_PARSER.
 */
final class BytesResponseParser implements ResponseParser<byte[]> {
    @Override public byte[] parse(am response) throws IOException {
        return response.d();
    }
}
