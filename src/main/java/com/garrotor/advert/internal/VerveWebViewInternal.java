package com.garrotor.advert.internal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.garrotor.advert.VerveWebView;

/**
 * A VerveWebView that holds an inline ad: a placeholder laid over the page and the ad view in it.
 */
public class VerveWebViewInternal extends VerveWebView {

    /** Told of the web view's size changes, for the page's script. */
    public interface WebViewSizeChangedForJS {
        void onWebViewSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    private final FrameLayout inlineAdPlaceholder;
    private final View inlineAdView;
    private WebViewSizeChangedForJS sizeListener;

    public VerveWebViewInternal(Context context, View inlineAdView) {
        super(context);
        this.inlineAdView = inlineAdView;
        inlineAdPlaceholder = new FrameLayout(context);
        inlineAdPlaceholder.addView(inlineAdView);
        addView(inlineAdPlaceholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setWebViewSizeChangedForJS(WebViewSizeChangedForJS listener) {
        sizeListener = listener;
    }

    public FrameLayout getInlineAdPlaceholder() {
        return inlineAdPlaceholder;
    }

    public View getInlineAdView() {
        return inlineAdView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onWebViewSizeChanged(w, h, oldw, oldh);
        }
    }
}
