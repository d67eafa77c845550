/*
 * Compares the URL with each scheme prefix in order. On the first match it starts an activity for
 * the configured action with the URL as data, and returns true. When no prefix matches, it starts
 * nothing and returns false.
 */
package com.garrotor.advert.internal.urlhandling;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garrotor.advert.internal.AdWebView;

/**
 * Hands URLs with one of its schemes to the activity that handles the intent action.
 */
abstract class IntentUrlOpener implements UrlOpener {
    private final Context context;
    final AdWebView.UrlHandlerConfig config;
    private final String action;
    private final String[] schemes;

    IntentUrlOpener(Context context, AdWebView.UrlHandlerConfig config, String action, String... schemes) {
        this.context = context;
        this.config = config;
        this.action = action;
        this.schemes = schemes;
    }

    @Override
    public boolean openUrl(String url) {
        for (String scheme : schemes) {
            // The prefix match is case-sensitive: "TEL:123" does not match "tel:".
            if (url.startsWith(scheme)) {
                Intent intent = new Intent(action, Uri.parse(url));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignore) {
                }
                // Returns true even when no app took the intent, so a matching URL counts as
                // handled either way.
                return true;
            }
        }
        return false;
    }
}
