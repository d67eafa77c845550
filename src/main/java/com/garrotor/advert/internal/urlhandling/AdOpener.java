package com.garrotor.advert.internal.urlhandling;

import android.content.Context;

/**
 * Takes the ad's own URL schemes. It is made without a context, so the context passed on is null.
 */
public abstract class AdOpener implements UrlOpener {
    @Override
    public boolean openUrl(String url) {
        return openAdCustomScheme(null, url);
    }

    protected abstract boolean openAdCustomScheme(Context context, String url);
}
