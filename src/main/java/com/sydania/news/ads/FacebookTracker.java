package com.sydania.news.ads;

import android.content.Context;
import android.text.TextUtils;

public final class FacebookTracker {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static FacebookTracker instance = new FacebookTracker();
    private String appId = null;

    /**
     * Singletons must have a private constructor
     */
    private FacebookTracker() {
    }

    /**
     * Retrieve the one and only instance of this class
     *
     * @return An instance of {@link com.sydania.news.ads.FacebookTracker}
     */
    public static FacebookTracker getInstance() {
        return instance;
    }

    /**
     * Set the application id used for app event tracking
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Activate app event tracking if an app id is set
     */
    public void activate(Context context) {

        // Does nothing until setAppId supplies a non-empty id, so setAppId must come first.
        // deactivate follows the same rule.
        if (!TextUtils.isEmpty(this.appId)) {
            com.facebook.appevents.AppEventsLogger.activateApp(context, this.appId);
        }
    }

    /**
     * Deactivate app event tracking if an app id is set
     */
    public void deactivate(Context context) {

        if (!TextUtils.isEmpty(this.appId)) {
            com.facebook.appevents.AppEventsLogger.deactivateApp(context, this.appId);
        }
    }
}
