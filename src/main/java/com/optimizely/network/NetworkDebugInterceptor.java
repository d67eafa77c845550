package com.optimizely.network;

import android.util.Log;

import d.aa;
import d.ah;
import d.aj;
import d.ak;
import d.z;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Logs each outgoing request, and its body when present, at debug level before passing the request
 * on.
 */
public class NetworkDebugInterceptor implements z {
    @Override
    public ak a(aa chain) {
        ak response = null;
        ah request = chain.a();

        if (request != null) {
            Log.d("OptimizelyNetworkDebug", request.toString());
            aj body = request.d();

            if (body != null) {
                e.d_2 bufferedSink = new e.d_2();

                try {
                    body.a(bufferedSink);
                    // The body is decoded with the platform default charset. A failure here only
                    // skips the body log; the request still proceeds.
                    Log.d("OptimizelyNetworkDebug", bufferedSink.a(Charset.defaultCharset()));
                } catch (IOException e) {
                    // Cannot acquire body
                }
            }
        }

        try {
            // If this throws IOException, the interceptor returns null.
            response = chain.a(request);
        } catch (IOException e) {
            // Cannot perform request...
        }

        return response;
    }
}
