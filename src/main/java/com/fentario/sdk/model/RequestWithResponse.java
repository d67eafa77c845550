/*
 * Pairs the widget ID that was requested with the parsed response to it; neither field changes
 * after construction.
 */
package com.fentario.sdk.model;

import com.e.a.widget.WidgetId;

public class RequestWithResponse {
    private WidgetId request;
    private RecommendationsResponse response;

    public RequestWithResponse(WidgetId request, RecommendationsResponse response) {
        this.request = request;
        this.response = response;
    }

    public WidgetId getRequest() {
        return request;
    }

    public RecommendationsResponse getResponse() {
        return response;
    }
}
