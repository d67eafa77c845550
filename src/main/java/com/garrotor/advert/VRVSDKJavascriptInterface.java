/*
 * Declares the callbacks that a creative's script invokes on the SDK. Every method except
 * sendScrollDataEvent takes a callbackId as its last argument; sendScrollDataEvent carries only
 * its data string.
 */
package com.garrotor.advert;

/**
 * The calls an ad creative makes on the JavaScript object the SDK registers in its web view.
 */
public interface VRVSDKJavascriptInterface {
    void canOpen(String url, String callbackId);

    /**
     * share, handleDownload and runShareIntent take the same five string arguments in the same
     * order.
     */
    void share(String service, String text, String url, String imageUrl, String callbackId);

    void handleDownload(String service, String text, String url, String imageUrl, String callbackId);

    void runShareIntent(String service, String text, String url, String imageUrl, String callbackId);

    void scheduleLocalNotification(String text, String date, String callbackId);

    void setWindowTransparent(String callbackId);

    void onSubscribeScrollDataListener(String callbackId);

    void onUnsubscribeScrollDataListener(String callbackId);

    void sendScrollDataEvent(String data);

    void getMediaPlaybackRequiresUserAction(String callbackId);

    /**
     * The touch ignore zones arrive as a single JSON string rather than as typed values.
     */
    void setTouchIgnoreZones(String json, String callbackId);

    void unsubscribeDeviceAttributesListener(String callbackId);

    void subscribeDeviceAttributesListener(String callbackId);

    void getDeviceAttributes(String callbackId);
}
