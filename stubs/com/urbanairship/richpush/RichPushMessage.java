/*
 * Stand-in for Urban Airship's richpush.RichPushMessage (com.urbanairship, not served): one inbox
 * message, made from the push that announced it.
 */
package com.urbanairship.richpush;

import android.os.Bundle;

import com.urbanairship.push.PushMessage;

import java.util.Date;

public class RichPushMessage {
    private final String messageId;
    private final Bundle extras;
    private final long sentDateMS;
    boolean read;

    public RichPushMessage(String messageId, Bundle extras, long sentDateMS) {
        this.messageId = messageId;
        this.extras = extras != null ? extras : new Bundle();
        this.sentDateMS = sentDateMS;
    }

    public String getMessageId() {
        return messageId;
    }

    /** The push's alert text. */
    public String getTitle() {
        return extras.getString(PushMessage.EXTRA_ALERT);
    }

    public Date getSentDate() {
        return new Date(sentDateMS);
    }

    public long getSentDateMS() {
        return sentDateMS;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isRead() {
        return read;
    }
}
