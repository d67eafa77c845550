package com.garrotor.advert.internal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Moves the bridge to its loaded state when a page of the ad has finished loading.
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
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        bridge.setState(getMraidLoadedState());
    }
}
