/*
 * Keeps cookies in the Android WebView cookie manager instead of a java.net CookieStore, so the
 * HTTP client and WebViews share them. put copies every Set-Cookie and Set-Cookie2 header value
 * into the WebView store for the response URL. get returns that store's cookie string as a single
 * Cookie header. expireCookies later overwrites, with expired values, the cookies of the last URL
 * whose string contains recs.widgets.example.
 */
package com.e.a.d;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewCookieManager extends CookieManager {

    private android.webkit.CookieManager webViewCookies;
    private String pendingUrl = null;

    public WebViewCookieManager() {
        this(null, null);
    }

    public WebViewCookieManager(CookieStore store, CookiePolicy policy) {
        super(null, policy);
        // Every cookie read and write goes through this WebView singleton.
        webViewCookies = android.webkit.CookieManager.getInstance();
    }

    @Override
    public void put(URI uri, Map<String, List<String>> headers) throws IOException {
        // Null arguments are ignored here, while get throws on them.
        if (uri == null || headers == null) {
            return;
        }

        String url = uri.toString();

        // Remembers the latest matching URL for expireCookies; each later match replaces it.
        if (url.contains("recs.widgets.example")) {
            pendingUrl = url;
        }

        for (String headerKey : headers.keySet()) {
            // Header names compare ignoring case. The null key, which HTTP header maps use for the
            // status line, is skipped.
            if (headerKey == null
                    || !(headerKey.equalsIgnoreCase("Set-Cookie2")
                    || headerKey.equalsIgnoreCase("Set-Cookie"))) {
                continue;
            }
            for (String headerValue : headers.get(headerKey)) {
                webViewCookies.setCookie(url, headerValue);
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri,
                                         Map<String, List<String>> reqHeaders)
            throws IOException {
        if ((uri == null) || (reqHeaders == null)) {
            throw new IllegalArgumentException("Argument is null");
        }

        String url = uri.toString();

        Map<String, List<String>> rt = new HashMap<>();

        // The WebView returns every cookie for the URL as one name=value; name=value string, or
        // null when there are none, in which case the map stays empty.
        String cookies = webViewCookies.getCookie(url);
        if (cookies != null) {
            rt.put("Cookie", Arrays.asList(cookies));
        }

        return rt;
    }

    @Override
    public CookieStore getCookieStore() {
        // cookies are kept in the WebView cookie manager, not in a CookieStore
        throw new UnsupportedOperationException();
    }

    // Expires every cookie currently set for the remembered URL
    public void expireCookies() {
        if (pendingUrl != null) {
            String cookieString = webViewCookies.getCookie(pendingUrl);
            if (cookieString != null) {
                // Each name is set again with an empty value, path /, domain widgets.example and
                // an expiry in the past; the old value after = is discarded.
                String[] cookies = cookieString.split(";");
                for (int i = 0; i < cookies.length; i++) {
                    String[] cookieParts = cookies[i].split("=");
                    String requestString = 	cookieParts[0].trim()+"=;Path=/;Domain=widgets.example;Expires=Sun, 27-Dec-2001 08:41:14 GMT";
                    webViewCookies.setCookie(pendingUrl, requestString);
                }
            }

            // Once pendingUrl is cleared, further calls do nothing until put sees another matching
            // URL.
            pendingUrl = null;
        }
    }

}
