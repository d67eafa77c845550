/*
 * Builds one lazily created OkHttp client that keeps its cookies in a WebViewCookieManager backed
 * by the WebView cookie store. The same manager is installed as the JVM-wide default cookie
 * handler. A UserAgentInterceptor built from the http.agent system property is added to the
 * client's network interceptors.
 */
package com.e.a.d;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieSyncManager;

import com.squareup.okhttp.OkHttpClient;

import java.net.CookieHandler;
import java.net.CookiePolicy;

public class ApiHttpClient extends OkHttpClient {

    private static ApiHttpClient instance;
    private Context context;

    private ApiHttpClient() {}

    public static ApiHttpClient getInstance(final Context context) {
        if (instance == null) {
            // With a null context nothing is created, so the call returns null until a later call
            // passes a context.
            if (context != null) {
                instance = new ApiHttpClient();
                instance.context = context;

                // Before Lollipop, CookieSyncManager has to be created before the WebView cookie
                // manager is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(context);
                }

                WebViewCookieManager cookieManager = new WebViewCookieManager(
                        new PersistentCookieStore(instance.context), CookiePolicy.ACCEPT_ALL);
                instance.setCookieHandler(cookieManager);
                CookieHandler.setDefault(cookieManager);

                UserAgentInterceptor interceptor = new UserAgentInterceptor(System.getProperty("http.agent"));
                instance.networkInterceptors().add(interceptor);
            }
        }
        return instance;
    }


}
