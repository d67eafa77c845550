package com.garrotor.advert.internal;

/**
 * Finishes a share once its image is downloaded: the share goes ahead with the local file, or
 * without an image when the download failed.
 */
public class DownloadCallback {
    private final JavascriptBridge owner;
    private final String service;
    private final String text;
    private final String callbackId;
    private final String url;

    DownloadCallback(JavascriptBridge owner, String service, String text, String callbackId, String url) {
        this.owner = owner;
        this.service = service;
        this.text = text;
        this.callbackId = callbackId;
        this.url = url;
    }

    /** @param localPath path of the downloaded file, null when the download failed */
    public void onDownloadFinished(String localPath) {
        owner.runShareIntent(service, text, url, localPath, callbackId);
    }
}
