package com.e.a.widget;

import com.fentario.sdk.model.Image;
import com.fentario.sdk.model.JsonModel;
import com.fentario.sdk.model.Recommendation;

import org.json.JSONObject;

/**
 * One recommendation of a widget response: an element of documents.doc[] with "content" (title),
 * "source_name", "orig_url" (the recommended page), "url" (the click URL, with a query string),
 * "thumbnail" {url, width, height} and "paid"; plus the list's sdkShouldReturnPaidRedirectUrl.
 */
public class WidgetRecommendation extends JsonModel implements Recommendation {
    private final String title;
    private final String sourceName;
    private final String originalUrl;
    private final String clickUrl;
    private final boolean paid;
    private final boolean redirectEnabled;
    private final Image image;

    public WidgetRecommendation(JSONObject doc) {
        super(doc);
        title = doc.optString("content");
        sourceName = doc.optString("source_name");
        originalUrl = doc.optString("orig_url");
        clickUrl = doc.optString("url");
        paid = doc.optBoolean("paid");
        redirectEnabled = doc.optBoolean("sdkShouldReturnPaidRedirectUrl");
        image = new Image(doc.optJSONObject("thumbnail"));
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSourceName() {
        return sourceName;
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }

    /** Paid (sponsored) recommendations. */
    @Override
    public boolean isCacheable() {
        return paid;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isRedirectEnabled() {
        return redirectEnabled;
    }

    /** The page opened after a click recorded in the background. */
    public String getPrimary() {
        return originalUrl;
    }

    /** The click URL, opened directly (it records the click itself). */
    public String getSecondary() {
        return clickUrl;
    }
}
