/*
 * An OkHttp interceptor that logs each request line and, when present, its body under the
 * "OptimizelyNetworkDebug" tag, then passes the request on unchanged. Bodies are copied into an
 * in-memory buffer and decoded with the platform default charset. A body that fails to write is
 * not logged.
 */
package com.optimizely.network;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.Charset;

public class NetworkDebugInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        Response response = null;
        Request request = chain.request();

        if (request != null) {
            Log.d("OptimizelyNetworkDebug", request.toString());
            RequestBody body = request.body();

            if (body != null) {
                okio.Buffer bufferedSink = new okio.Buffer();

                try {
                    body.writeTo(bufferedSink);
                    Log.d("OptimizelyNetworkDebug", bufferedSink.readString(Charset.defaultCharset()));
                } catch (IOException e) {
                    // Cannot acquire body
                }
            }
        }

        try {
            // If this throws IOException, the same exception is passed on to the caller.
            response = chain.proceed(request);
        } catch (IOException e) {
            // Cannot perform request...
            NetworkDebugInterceptor.<RuntimeException>rethrow(e);
        }

        return response;
    }

    /**
     * The cast to T is erased at runtime, so calling this with RuntimeException lets a checked
     * IOException escape a method that declares no throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
