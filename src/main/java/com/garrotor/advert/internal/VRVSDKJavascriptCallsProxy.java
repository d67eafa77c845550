/*
 * Forwards every method of a VRVSDKJavascriptInterface to the target unchanged, with no checks or
 * thread switching. From API 17 a WebView exposes to page script only methods with
 * @JavascriptInterface, so handleDownload and runShareIntent can be reached only from Java. Script
 * calls arrive on a WebView background thread, not the main thread, and the target must cope with
 * that.
 */
package com.garrotor.advert.internal;

import android.webkit.JavascriptInterface;

import com.garrotor.advert.VRVSDKJavascriptInterface;

/**
 * The object handed to addJavascriptInterface: passes each call on to the bridge. Only the calls
 * the bridge marks as callable from JavaScript carry the annotation.
 */
class VRVSDKJavascriptCallsProxy implements VRVSDKJavascriptInterface {
    /**
     * Receives every forwarded call.
     */
    private final VRVSDKJavascriptInterface target;

    VRVSDKJavascriptCallsProxy(VRVSDKJavascriptInterface target) {
        this.target = target;
    }

    /**
     * callbackId is passed on untouched, as in each forwarding method.
     */
    @Override
    @JavascriptInterface
    public void canOpen(String url, String callbackId) {
        target.canOpen(url, callbackId);
    }

    @Override
    @JavascriptInterface
    public void share(String service, String text, String url, String imageUrl, String callbackId) {
        target.share(service, text, url, imageUrl, callbackId);
    }

    /**
     * No annotation, so page script cannot call this method through the proxy.
     */
    @Override
    public void handleDownload(String service, String text, String url, String imageUrl, String callbackId) {
        target.handleDownload(service, text, url, imageUrl, callbackId);
    }

    /**
     * Also unannotated, so only Java code can start a share intent through the proxy.
     */
    @Override
    public void runShareIntent(String service, String text, String url, String imageUrl, String callbackId) {
        target.runShareIntent(service, text, url, imageUrl, callbackId);
    }

    @Override
    @JavascriptInterface
    public void scheduleLocalNotification(String text, String date, String callbackId) {
        target.scheduleLocalNotification(text, date, callbackId);
    }

    @Override
    @JavascriptInterface
    public void setWindowTransparent(String callbackId) {
        target.setWindowTransparent(callbackId);
    }

    @Override
    @JavascriptInterface
    public void onSubscribeScrollDataListener(String callbackId) {
        target.onSubscribeScrollDataListener(callbackId);
    }

    @Override
    @JavascriptInterface
    public void onUnsubscribeScrollDataListener(String callbackId) {
        target.onUnsubscribeScrollDataListener(callbackId);
    }

    @Override
    @JavascriptInterface
    public void sendScrollDataEvent(String data) {
        target.sendScrollDataEvent(data);
    }

    @Override
    @JavascriptInterface
    public void getMediaPlaybackRequiresUserAction(String callbackId) {
        target.getMediaPlaybackRequiresUserAction(callbackId);
    }

    @Override
    @JavascriptInterface
    public void setTouchIgnoreZones(String json, String callbackId) {
        // The JSON arrives as a raw string; parsing is left to the target.
        target.setTouchIgnoreZones(json, callbackId);
    }

    @Override
    @JavascriptInterface
    public void unsubscribeDeviceAttributesListener(String callbackId) {
        target.unsubscribeDeviceAttributesListener(callbackId);
    }

    @Override
    @JavascriptInterface
    public void subscribeDeviceAttributesListener(String callbackId) {
        target.subscribeDeviceAttributesListener(callbackId);
    }

    @Override
    @JavascriptInterface
    public void getDeviceAttributes(String callbackId) {
        target.getDeviceAttributes(callbackId);
    }
}
