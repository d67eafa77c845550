package com.garrotor.advert.internal.urlhandling;

import android.content.Context;
import android.content.Intent;

import com.garrotor.advert.internal.AdWebView;

/**
 * Opens tel: URLs in the dialer, without calling.
 */
public class TelUrlOpener extends IntentUrlOpener {
    public TelUrlOpener(Context context, AdWebView.UrlHandlerConfig config) {
        super(context, config, Intent.ACTION_DIAL, "tel:");
    }
}
