package com.garrotor.advert.internal;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Moves the bridge to its loaded state when a page of the ad has finished loading, and hands the
 * creative's expand command (mraid://expand?url=..) to the bridge.
 */
public class AdWebViewClient extends WebViewClient {
    private final MRAIDBridge bridge;

    public AdWebViewClient(MRAIDBridge bridge) {
        this.bridge = bridge;
    }

    /** The state the ad is in once its page has loaded. */
    public MRAIDBridge.InternalState getMraidLoadedState() {
        return MRAIDBridge.InternalState.DEFAULT;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mraid://expand")) {
            bridge.expand((AdWebView) view, Uri.parse(url).getQueryParameter("url"));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        bridge.setState(getMraidLoadedState());
    }
}
