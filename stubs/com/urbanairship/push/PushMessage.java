/*
 * Stand-in for Urban Airship's push.PushMessage (com.urbanairship, not served): the extras of one
 * delivered push.
 */
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    /** Extra naming the rich push (inbox) message that the push announces. */
    public static final String EXTRA_RICH_PUSH_ID = "_uamid";
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle != null ? pushBundle : new Bundle();
    }

    public String getRichPushMessageId() {
        return pushBundle.getString(EXTRA_RICH_PUSH_ID);
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return new Bundle(pushBundle);
    }
}
