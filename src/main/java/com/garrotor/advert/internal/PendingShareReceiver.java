package com.garrotor.advert.internal;

import android.content.BroadcastReceiver;

/**
 * Holds a share that waits for the storage permission; the bridge's subclass finishes it when the
 * permission result is broadcast.
 */
abstract class PendingShareReceiver extends BroadcastReceiver {
    final VRVSDKBridge bridge;
    String service;
    String text;
    String url;
    String imageUrl;
    String callbackId;

    PendingShareReceiver(VRVSDKBridge bridge) {
        this.bridge = bridge;
    }

    void setService(String service) {
        this.service = service;
    }

    void setText(String text) {
        this.text = text;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
