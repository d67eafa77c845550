package com.garrotor.advert.internal.urlhandling;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers a URL to its openers in the order they were added, until one takes it.
 */
public class UrlHandler {
    private final List<UrlOpener> openers = new ArrayList<>();

    public void addUrlOpener(UrlOpener opener) {
        openers.add(opener);
    }

    public boolean handleUrl(String url) {
        if (url == null) {
            return false;
        }
        for (UrlOpener opener : openers) {
            if (opener.openUrl(url)) {
                return true;
            }
        }
        return false;
    }
}
