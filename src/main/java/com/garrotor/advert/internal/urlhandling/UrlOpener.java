package com.garrotor.advert.internal.urlhandling;

/**
 * Opens the URLs of one kind.
 */
public interface UrlOpener {
    /** @return true when the URL was taken */
    boolean openUrl(String url);
}
