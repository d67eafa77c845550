/*
 * Supplies the chrome client for a web view whose full-screen video view is placed over that web
 * view's root view until playback leaves full screen.
 */
package com.garrotor.advert.internal.webvideo;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a creative's full-screen video view over the web view's root view while it plays.
 */
public class VideoWebChromeClient extends WebChromeClient {
    private final WebView webView;
    /**
     * The shown full-screen view, or null when none is shown; onHideCustomView uses it to tell
     * whether there is anything to remove.
     */
    private View customView;
    /**
     * Kept so that onHideCustomView can tell the web view that its custom view has been hidden.
     */
    private CustomViewCallback customViewCallback;

    public VideoWebChromeClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Removes any view still shown and tells its callback first, so that two custom views
        // never stack over the root.
        onHideCustomView();
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) webView.getRootView()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
            // Cleared before the callback runs, so a second hide call made from inside
            // onCustomViewHidden finds nothing to remove.
            customView = null;
            customViewCallback.onCustomViewHidden();
        }
    }
}
