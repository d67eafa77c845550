package com.garrotor.advert.internal;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.AdView;

/**
 * Joins an ad's web views to the SDK. The MRAID creatives are an ad service and are not rebuilt:
 * this keeps the ad's state, registers the JavaScript API in each web view and logs the rewards a
 * creative reports.
 */
public class MRAIDBridge {

    public enum InternalState {
        DEFAULT,
        EXPANDED_WEBVIEW_LOADING,
        EXPANDED,
        WEBVIEW_DESTROYED
    }

    private final AdView adView;
    private InternalState state = InternalState.DEFAULT;

    public MRAIDBridge(AdView adView) {
        this.adView = adView;
    }

    public InternalState getStateType() {
        return state;
    }

    void setState(InternalState state) {
        this.state = state;
    }

    public void sendRewardCmd(String type) {
        AdSdkLogger.logDebug("MRAID reward: " + type);
    }

    public void initJavascriptInterface(AdWebView webView) {
        new VRVSDKBridge(adView, webView).initJavascriptInterface(webView);
    }
}
