package com.sydania.news.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP utility methods.
 */
public class HttpUtils {

    /**
     * Both timeouts are in milliseconds, so 15000 means 15 seconds.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * Uses the default timeouts and always decodes the body as UTF-8, whatever charset the
     * response declares.
     */
    public static String fetchString(String url) throws IOException {
        return org.apache.commons.io.IOUtils.toString(fetchBytes(url), "utf-8");
    }

    public static String fetchString(String url, AtomicInteger responseCode) throws IOException {
        return fetchString(url, CONNECT_TIMEOUT, READ_TIMEOUT, responseCode);
    }

    public static String fetchString(String url, int connectTimeout, int readTimeout, AtomicInteger responseCode)
            throws IOException {
        return org.apache.commons.io.IOUtils.toString(fetchBytes(url, connectTimeout, readTimeout, responseCode), "utf-8");
    }

    /**
     * Fetches a URL using the default timeout values and returns the bytes.
     *
     * @param url the url
     */
    public static byte[] fetchBytes(String url) throws IOException {
        return fetchBytes(url, CONNECT_TIMEOUT, READ_TIMEOUT, null);
    }

    /**
     * Fetches a URL using the specified timeout values and returns the bytes.
     *
     * @param url            the url
     * @param connectTimeout the connect timeout
     * @param readTimeout    the read timeout
     * @param responseCode   an atomic integer object which will be assigned with the response code, may be null
     */
    public static byte[] fetchBytes(String url, int connectTimeout, int readTimeout, AtomicInteger responseCode)
            throws IOException {

        // This sets a process-wide system property on every call, so it affects all
        // HttpURLConnection use in the app, not only this request.
        System.setProperty("http.keepAlive", "false");
        final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);

            // Reading the status sends the request; the holder is filled even when getInputStream
            // then throws for an error status.
            if (responseCode != null) {
                responseCode.set(conn.getResponseCode());
            }

            return org.apache.commons.io.IOUtils.toByteArray(new org.apache.commons.io.input.AutoCloseInputStream(conn.getInputStream()));
        } finally {
            // Runs after the return value is computed, whether reading succeeded or threw.
            conn.disconnect();
        }
    }
}
