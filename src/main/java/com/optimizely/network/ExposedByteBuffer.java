/*
 * Exposes the stream's internal array and count to skip toByteArray's copy; only the first count
 * bytes are valid.
 */
package com.optimizely.network;

import java.io.ByteArrayOutputStream;

class ExposedByteBuffer extends ByteArrayOutputStream {
    final byte[] getBuffer() {
        return buf;
    }

    final int getCount() {
        return count;
    }
}
