package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (Google's servers can't be had):
 * registers the app for the senders' messages and reads the type of a received message intent.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The registration id of this install for the senders: made once, then the same one, as GCM
     * keeps it until the app unregisters.
     */
    public String register(String... senderIds) {
        SharedPreferences ids = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
        String senders = TextUtils.join(",", senderIds);
        synchronized (GoogleCloudMessaging.class) {
            if (!ids.contains(senders)) {
                ids.edit().putString(senders, UUID.randomUUID().toString()).commit();
            }
            return ids.getString(senders, null);
        }
    }

    /** The intent's "message_type" extra; a plain message carries none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
