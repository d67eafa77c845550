package com.fentario.sdk;

import android.content.Context;

import com.e.a.widget.ResultListener;
import com.e.a.widget.WidgetId;
import com.fentario.sdk.model.Recommendation;

/**
 * Operations behind RecommendationSdk, which passes the application context it stored at
 * registration.
 */
public interface SdkApi {
    // Registers the app with the SDK
    void register(Context appContext, String appKey);
    
    void fetchRecommendations(Context context, WidgetId id,
                              ResultListener listener);

    /**
     * @param recommendation the recommendation to open
     * @return Url to open for the recommendation; unless a cached redirect url is used,
     * a click request is also sent in the background
     */
    String getOriginalContentUrl(Context context, Recommendation recommendation);
}
