/*
 * Stand-in for Urban Airship's push.notifications.DefaultNotificationFactory (com.urbanairship,
 * not served): a plain notification with the push's alert, in the app's icon and a set colour.
 */
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public class DefaultNotificationFactory extends NotificationFactory {
    private int color;

    public DefaultNotificationFactory(Context context) {
        super(context);
    }

    public DefaultNotificationFactory setColor(int color) {
        this.color = color;
        return this;
    }

    /** No alert, no notification. */
    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        String alert = message.getAlert();
        if (alert == null || alert.isEmpty()) {
            return null;
        }
        Context context = getContext();
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setColor(color)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(alert)
                .setAutoCancel(true)
                .build();
    }
}
