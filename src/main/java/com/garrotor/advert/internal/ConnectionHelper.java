/*
 * Builds GET connections without connecting them. A positive timeout sets both the connect and the
 * read timeout, and a non-null cookie policy installs a process-wide CookieManager.
 * createSecureGet runs the same setup, then throws IOException unless the URL produced an HTTPS
 * connection.
 */
package com.garrotor.advert.internal;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens the SDK's HTTP GET connections.
 */
public final class ConnectionHelper {

    public enum CookiePolicy {
        ACCEPT_ALL, ACCEPT_NONE, ACCEPT_ORIGINAL_SERVER
    }

    public static class ConnectionParams {
        /**
         * Connect and read timeout in ms; 0 keeps the platform default.
         */
        public int timeout;
        public CookiePolicy cookiePolicy;

        public ConnectionParams() {
        }
    }

    private ConnectionHelper() {
    }

    /**
     * The connection is opened before the check, so a plain http URL still goes through the cookie
     * setup before it is refused.
     */
    public static HttpURLConnection createSecureGet(String url, ConnectionParams params) throws IOException {
        HttpURLConnection connection = createGetConnection(url, params);
        if (!(connection instanceof HttpsURLConnection)) {
            throw new IOException("Not a secure URL: " + url);
        }
        return connection;
    }

    public static HttpURLConnection createGetConnection(String url, ConnectionParams params) throws IOException {
        applyCookiePolicy(params.cookiePolicy);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        if (params.timeout > 0) {
            connection.setConnectTimeout(params.timeout);
            connection.setReadTimeout(params.timeout);
        }
        return connection;
    }

    static void applyCookiePolicy(CookiePolicy policy) {
        // Only the first non-null policy applied while no default handler exists takes effect; the
        // handler is global to the process, so later policies are ignored.
        if (policy != null && CookieHandler.getDefault() == null) {
            // Any value other than ACCEPT_ALL and ACCEPT_NONE maps to ACCEPT_ORIGINAL_SERVER; the
            // null store makes CookieManager use its default in-memory store.
            java.net.CookiePolicy javaPolicy = policy == CookiePolicy.ACCEPT_ALL ? java.net.CookiePolicy.ACCEPT_ALL
                    : policy == CookiePolicy.ACCEPT_NONE ? java.net.CookiePolicy.ACCEPT_NONE
                    : java.net.CookiePolicy.ACCEPT_ORIGINAL_SERVER;
            CookieHandler.setDefault(new CookieManager(null, javaPolicy));
        }
    }
}
