/*
 * Turns a recommendation's click URL into a no-redirect one by appending a query parameter; the
 * recommendation must be a WidgetRecommendation, or the cast throws.
 */
package com.fentario.sdk.network;

import com.e.a.widget.WidgetRecommendation;
import com.fentario.sdk.model.Recommendation;

public class ClickUrlBuilder {
    public String buildUrl(Recommendation recommendation) {
        WidgetRecommendation widgetRecommendation = (WidgetRecommendation) recommendation;
        String clickUrl = widgetRecommendation.getClickUrl();
        return clickUrl + "&noRedirect=true";
    }
}
