/*
 * Subclasses WebView and forwards scroll and size changes to the one listener set through
 * setOnVerveWebViewScrollListener. Setting a new listener replaces the old one, and setting null
 * stops the forwarding.
 */
package com.garrotor.advert;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling and size changes to one listener.
 */
public class VerveWebView extends WebView {

    public interface OnVerveWebViewScrollListener {
        void onScrollChanged(VerveWebView view, int l, int t, int oldl, int oldt);

        void onVerveWebViewSizeChanged(VerveWebView view, int w, int h, int oldw, int oldh);
    }

    private OnVerveWebViewScrollListener scrollListener;

    public VerveWebView(Context context) {
        super(context);
    }

    public void setOnVerveWebViewScrollListener(OnVerveWebViewScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so WebView's own handling of the change completes before the listener
        // is called.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes go to the same listener as scroll changes, so one object receives both
        // kinds of event.
        if (scrollListener != null) {
            scrollListener.onVerveWebViewSizeChanged(this, w, h, oldw, oldh);
        }
    }
}
