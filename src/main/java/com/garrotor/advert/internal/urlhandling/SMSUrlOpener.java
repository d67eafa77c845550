package com.garrotor.advert.internal.urlhandling;

import android.content.Context;
import android.content.Intent;

import com.garrotor.advert.internal.AdWebView;

/**
 * Opens sms: and smsto: URLs in the messaging app.
 */
public class SMSUrlOpener extends IntentUrlOpener {
    public SMSUrlOpener(Context context, AdWebView.UrlHandlerConfig config) {
        super(context, config, Intent.ACTION_SENDTO, "sms:", "smsto:");
    }
}
