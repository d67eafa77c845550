/*
 * Callback pair through which a widget fetch reports its parsed recommendations or the failure.
 */
package com.e.a.widget;

import com.fentario.sdk.model.RecommendationsResponse;

public interface ResultListener {

    void onSuccess(RecommendationsResponse response);
    void onError(Exception exception);
}
