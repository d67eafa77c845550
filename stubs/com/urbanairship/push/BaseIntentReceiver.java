/*
 * Stand-in for Urban Airship's push.BaseIntentReceiver (com.urbanairship, not served): the app's
 * receiver of the library's broadcasts, dispatching each to one callback.
 */
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public abstract class BaseIntentReceiver extends BroadcastReceiver {
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    private static final String ACTION_VIEW_RICH_PUSH_MESSAGE = "com.urbanairship.VIEW_RICH_PUSH_MESSAGE";
    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_ERROR = "com.urbanairship.push.EXTRA_ERROR";
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_FOREGROUND = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra(EXTRA_PUSH_MESSAGE_BUNDLE);
        PushMessage message = new PushMessage(bundle);
        int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
        switch (action) {
            case ACTION_CHANNEL_UPDATED:
                if (intent.getBooleanExtra(EXTRA_ERROR, false)) {
                    onChannelRegistrationFailed(context);
                } else {
                    onChannelRegistrationSucceeded(context, intent.getStringExtra(EXTRA_CHANNEL_ID));
                }
                break;
            case ACTION_PUSH_RECEIVED:
                if (id == -1) {
                    onBackgroundPushReceived(context, message);
                } else {
                    onPushReceived(context, message, id);
                }
                break;
            case ACTION_NOTIFICATION_OPENED:
                String buttonId = intent.getStringExtra(EXTRA_NOTIFICATION_BUTTON_ID);
                boolean launched = buttonId == null
                        ? onNotificationOpened(context, message, id)
                        : onNotificationActionOpened(context, message, id, buttonId,
                                intent.getBooleanExtra(EXTRA_NOTIFICATION_BUTTON_FOREGROUND, true));
                // The app did not open a screen itself: the launcher activity opens, or for a push
                // announcing an inbox message, the app's activity for viewing that message.
                if (!launched && (buttonId == null
                        || intent.getBooleanExtra(EXTRA_NOTIFICATION_BUTTON_FOREGROUND, true))) {
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    String messageId = message.getRichPushMessageId();
                    if (messageId != null) {
                        Intent view = new Intent(ACTION_VIEW_RICH_PUSH_MESSAGE, Uri.fromParts("message", messageId, null))
                                .setPackage(context.getPackageName());
                        if (context.getPackageManager().resolveActivity(view, 0) != null) {
                            launch = view;
                        }
                    }
                    if (launch != null) {
                        context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                break;
            case ACTION_NOTIFICATION_DISMISSED:
                onNotificationDismissed(context, message, id);
                break;
            default:
                break;
        }
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    /** Returns true when the app opened a screen itself. */
    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message,
            int notificationId, String buttonId, boolean isForeground);

    protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);
}
