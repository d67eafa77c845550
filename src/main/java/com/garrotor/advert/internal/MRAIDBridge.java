package com.garrotor.advert.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.AdView;

/**
 * Joins an ad's web views to the SDK. The MRAID creatives are an ad service and are not rebuilt:
 * this keeps the ad's state, registers the JavaScript API in each web view, opens the expanded view
 * and logs the rewards a creative reports.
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

    /**
     * Opens the page at url in an ExpandedWebView over the whole screen of the ad's activity, from
     * the default state only; closing it brings the ad back to the default state.
     */
    public void expand(AdWebView from, String url) {
        Context context = from.getActivityContext();
        if (state != InternalState.DEFAULT || !(context instanceof Activity)) {
            return;
        }
        state = InternalState.EXPANDED_WEBVIEW_LOADING;
        final ExpandedWebView expanded = new ExpandedWebView((Activity) context, this, null);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(expanded);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                expanded.destroy();
                state = InternalState.DEFAULT;
            }
        });
        dialog.show();
        expanded.loadUrl(url);
    }

    public void initJavascriptInterface(AdWebView webView) {
        new VRVSDKBridge(adView, webView).initJavascriptInterface(webView);
    }
}
