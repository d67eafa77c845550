package com.fentario.sdk.network;

import android.content.Context;

import com.e.a.widget.FieldExtractor;
import com.e.a.widget.WidgetRecommendation;
import com.fentario.sdk.model.Recommendation;

import java.util.concurrent.ExecutorService;

public class UrlResolver {
    private final FieldExtractor store;
    private final ExecutorService executor;

    public UrlResolver(FieldExtractor store, ExecutorService executor) {

        this.store = store;
        this.executor = executor;
    }

    // Returns the secondary url when redirect is enabled and the recommendation is cacheable;
    // otherwise sends an async click request and returns the primary url
    public String resolveUrl(Context context, Recommendation recommendation) {

        String url;

        // Throws ClassCastException unless the recommendation is a WidgetRecommendation.
        WidgetRecommendation widgetRecommendation = (WidgetRecommendation) recommendation;
        boolean shouldRedirect = widgetRecommendation.isRedirectEnabled();

        if (shouldRedirect && recommendation.isCacheable()) {
            url = store.extractSecondary(recommendation);
        } else {
            // The click runs on the shared single-thread executor, so the url is returned without
            // waiting for it.
            ClickRequestTask task = new ClickRequestTask(context, recommendation);
            executor.submit(task);

            url = store.extractPrimary(recommendation);
        }

        return url;
    }
}
