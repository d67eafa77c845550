/*
 * Stand-in for Urban Airship's push.PushManager (com.urbanairship, not served): user notification
 * switch, device tags and quiet time, kept on this device. deliverPush does the library's
 * delivery work: the announced rich push message goes into the inbox, a notification is shown
 * (unless notifications are off or quiet time holds), and the app's BaseIntentReceiver is told.
 */
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.notifications.NotificationFactory;
import com.urbanairship.richpush.RichPushInbox;
import com.urbanairship.richpush.RichPushMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PushManager {
    private final Context context;
    private final RichPushInbox inbox;
    private boolean userNotificationsEnabled;
    private final Set<String> tags = new HashSet<>();
    private boolean quietTimeEnabled;
    private int quietStartMinute = -1;
    private int quietEndMinute = -1;
    private NotificationFactory notificationFactory;
    private int nextNotificationId = 1000;

    public PushManager(Context context, RichPushInbox inbox) {
        this.context = context;
        this.inbox = inbox;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setTags(Set<String> tags) {
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
    }

    /** A copy: changing it changes nothing until setTags. */
    public Set<String> getTags() {
        return new HashSet<>(tags);
    }

    /** Only the time of day of each date counts. */
    public void setQuietTimeInterval(Date startTime, Date endTime) {
        quietStartMinute = minuteOfDay(startTime);
        quietEndMinute = minuteOfDay(endTime);
    }

    public void setQuietTimeEnabled(boolean enabled) {
        quietTimeEnabled = enabled;
    }

    public boolean isQuietTimeEnabled() {
        return quietTimeEnabled;
    }

    /** An interval that passes midnight (start after end) holds on both sides of it. */
    public boolean isInQuietTime() {
        if (!quietTimeEnabled || quietStartMinute < 0) {
            return false;
        }
        int now = minuteOfDay(new Date());
        if (quietStartMinute <= quietEndMinute) {
            return now >= quietStartMinute && now <= quietEndMinute;
        }
        return now >= quietStartMinute || now <= quietEndMinute;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    /** Handles one push as it arrives on the device (see GcmPushReceiver). */
    public void deliverPush(Bundle extras) {
        PushMessage message = new PushMessage(extras);
        String richPushId = message.getRichPushMessageId();
        if (richPushId != null) {
            inbox.addMessage(new RichPushMessage(richPushId, message.getPushBundle(),
                    System.currentTimeMillis()));
        }

        int notificationId = -1;
        if (userNotificationsEnabled && !isInQuietTime() && notificationFactory != null) {
            int id = nextNotificationId++;
            Notification notification = notificationFactory.createNotification(message, id);
            if (notification != null) {
                notification.contentIntent = receiverIntent(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED, extras, id);
                notification.deleteIntent = receiverIntent(BaseIntentReceiver.ACTION_NOTIFICATION_DISMISSED, extras, id);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
                notificationId = id;
            }
        }
        context.sendBroadcast(receiverIntentFor(BaseIntentReceiver.ACTION_PUSH_RECEIVED, extras, notificationId));
    }

    private PendingIntent receiverIntent(String action, Bundle extras, int id) {
        return PendingIntent.getBroadcast(context, id, receiverIntentFor(action, extras, id),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent receiverIntentFor(String action, Bundle extras, int id) {
        return new Intent(action)
                .setPackage(context.getPackageName())
                .putExtra(BaseIntentReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, extras)
                .putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, id);
    }

    private static int minuteOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
