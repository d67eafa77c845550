/*
 * Reads the primary and secondary text of a recommendation by casting it to WidgetRecommendation,
 * so any other Recommendation subtype throws ClassCastException.
 */
package com.e.a.widget;

import com.fentario.sdk.model.Recommendation;

public class FieldExtractor {
    public String extractPrimary(Recommendation adRecommendation) {
        WidgetRecommendation recommendation = (WidgetRecommendation) adRecommendation;
        return recommendation.getPrimary();
    }
    public String extractSecondary(Recommendation adRecommendation) {
        WidgetRecommendation recommendation = (WidgetRecommendation) adRecommendation;
        return recommendation.getSecondary();
    }
}
