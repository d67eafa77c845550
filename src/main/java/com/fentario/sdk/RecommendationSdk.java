/*
 * Static entry point that builds one SdkApi through ApiHolder on first use and forwards each
 * public call to it. createApi wires the components around one shared TrackedItem and one
 * single-thread executor. register must run first, because it stores the application context that
 * the later calls pass on.
 */
package com.fentario.sdk;

import android.content.Context;

import com.e.a.e.SdkInitializer;
import com.e.a.f.AnalyticsTracker;
import com.e.a.f.KeyValueCache;
import com.e.a.widget.FieldExtractor;
import com.e.a.widget.ResultListener;
import com.e.a.widget.WidgetId;
import com.e.a.widget.WidgetLoader;
import com.fentario.sdk.model.Recommendation;
import com.fentario.sdk.model.TrackedItem;
import com.fentario.sdk.network.UrlResolver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecommendationSdk {

    static SdkApi createApi() {
        TrackedItem appKeyItem = new TrackedItem();
        SdkInitializer sdkInitializer = new SdkInitializer(appKeyItem);

        FieldExtractor store = new FieldExtractor();
        ViewedTracker viewedTracker = new ViewedTracker();

        // One worker thread is shared by the loader and the URL resolver, so their background
        // tasks run one at a time in submission order.
        ExecutorService executor = Executors.newFixedThreadPool(1);

        KeyValueCache storage = new KeyValueCache();
        WidgetLoader fetcher = new WidgetLoader(appKeyItem, executor, storage, viewedTracker);
        UrlResolver urlResolver = new UrlResolver(store, executor);


        // The same TrackedItem instance goes to the initializer, the loader and the analytics
        // tracker, so a value one of them sets on it is seen by the others.
        AnalyticsTracker.config = appKeyItem;
        SdkApiImpl api = new SdkApiImpl(sdkInitializer, urlResolver, fetcher, viewedTracker);

        return api;
    }

    private static SdkApi getApi() {
        return ApiHolder.api;
    }

    public static void register(Context context, String appKey) throws SdkException {
        initialize(context, appKey);
        AnalyticsTracker.trackAction("Outbrain::register(applicationContext,appKey)");
    }

    private static void initialize(Context context, String appKey) {
        ((SdkApiImpl) getApi()).setContext(context.getApplicationContext());
        getApi().register(context.getApplicationContext(), appKey);
    }

    public static void fetchRecommendations(WidgetId widgetId,
            final ResultListener listener) {
        AnalyticsTracker.trackEvent("Outbrain::fetchRecommendations", widgetId.toString());
        // Before register the stored context is null, and that null is what reaches the loader.
        getApi().fetchRecommendations(((SdkApiImpl) getApi()).getContext(), widgetId, listener);
    }

    /**
     * Check {@link SdkApi#getOriginalContentUrl} for more docs
     */
    public static String getOriginalContentUrl(Recommendation recommendation) {
        AnalyticsTracker.trackAction("Outbrain::getOriginalContentURLAndRegisterClick");
        return getApi().getOriginalContentUrl(((SdkApiImpl) getApi()).getContext(), recommendation);
    }
}
