/*
 * Implements SdkApi by handing each call to the component injected for it: registration goes to
 * the initializer, fetching to the widget loader, and URL lookup to the resolver. It also keeps
 * the context set at registration.
 */
package com.fentario.sdk;

import android.content.Context;

import com.e.a.d.ApiHttpClient;
import com.e.a.f.AnalyticsTracker;
import com.e.a.e.SdkInitializer;
import com.e.a.widget.ResultListener;
import com.e.a.widget.WidgetId;
import com.e.a.widget.WidgetLoader;
import com.fentario.sdk.model.Recommendation;
import com.fentario.sdk.network.UrlResolver;

public class SdkApiImpl implements SdkApi{

    public Context getContext() {
        return context;
    }

    private Context context;

    public void setContext(Context context) {
        // The analytics tracker keeps its own static copy of the context, so both are updated
        // together here.
        this.context = context;
        AnalyticsTracker.context = context;
    }

    private final SdkInitializer registrar;
    private final WidgetLoader fetcher;
    private final ViewedTracker viewedTracker;
    private final UrlResolver urlResolver;


    public SdkApiImpl(
            SdkInitializer sdkInitializer, UrlResolver urlResolver,
            WidgetLoader fetcher, ViewedTracker viewedTracker) {

        this.registrar = sdkInitializer;
        this.fetcher = fetcher;
        this.urlResolver = urlResolver;
        this.viewedTracker = viewedTracker;
    }

    @Override
    public void register(Context context, String apiKey) {
        // The client comes from ApiHttpClient.getInstance for this context and is passed to the
        // initializer together with the key.
        ApiHttpClient client = ApiHttpClient.getInstance(context);
        registrar.initialize(context, client, apiKey);
    }

    @Override
    public void fetchRecommendations(Context context, WidgetId id,
                                     final ResultListener listener) {
        fetcher.load(context, listener, id);
    }

    @Override
    public String getOriginalContentUrl(Context context, Recommendation recommendation) {
        return urlResolver.resolveUrl(context, recommendation);
    }
}
