/*
 * Receives Airship push broadcasts and reports them to Analytics, but only while PushManager
 * reports Airship as the active provider. For a received or opened push, it looks up the matching
 * rich message in the shared Airship inbox to get a category and a story URL. When the message is
 * not in the inbox, both fall back to "unknown". Opening a push also marks that message read and
 * chooses between a video event and a story event. Registration, background, action and dismissal
 * callbacks are left empty.
 */
package com.sydania.news.push.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydania.news.analytics.Analytics;
import com.sydania.news.push.PushManager;
import com.urbanairship.UAirship;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;
import com.urbanairship.richpush.RichPushInbox;
import com.urbanairship.richpush.RichPushMessage;

import java.util.Collections;

/**
 * Simple BroadcastReceiver that handles incoming push messages
 */
public class UAirshipPushIntentReceiver extends BaseIntentReceiver {
  private static final String TAG = UAirshipPushIntentReceiver.class.getSimpleName();

  @Override public void onReceive(final Context context, final Intent intent) {
    final String activeProviderId = PushManager.getInstance(context).getActiveProviderId();
    // if the push provider isn't currently active don't even bother processing
    // incoming push notifications.
    if ("airship".equals(activeProviderId)) {
      super.onReceive(context, intent);
    }
  }

  @Override protected void onChannelRegistrationSucceeded(final Context context, final String channelId) {
    // does nothing
  }

  @Override protected void onChannelRegistrationFailed(final Context context) {
    // does nothing
  }

  @Override protected void onPushReceived(final Context context, final PushMessage message, final int id) {
    String contentCategory = "unknown";
    String contentUrl = "unknown";

    // getMessage can return null, as checked below, and in that case the "unknown" defaults are
    // what gets logged.
    RichPushMessage richPushMessage = UAirship.shared().getInbox().getMessage(message.getRichPushMessageId());
    if (richPushMessage != null) {
      contentCategory = richPushMessage.getExtras().getString("category", "unknown");
      contentUrl = AirshipPushProvider.getStoryUrl(richPushMessage);
    }

    Analytics.logReceiveNotification(contentCategory, contentUrl);
  }

  @Override protected void onBackgroundPushReceived(final Context context, final PushMessage message) {
    // does nothing
  }

  @Override protected boolean onNotificationOpened(final Context context, final PushMessage message, final int id) {
    boolean isAutoDefaultVideo = false;
    String contentCategory = "unknown";
    String contentUrl = "unknown";

    RichPushInbox inbox = UAirship.shared().getInbox();
    RichPushMessage richPushMessage = inbox.getMessage(message.getRichPushMessageId());
    if (richPushMessage != null) {
      Bundle extras = richPushMessage.getExtras();
      contentCategory = extras.getString("category", "unknown");
      // A message counts as video if it has any thumb_url extra; the value itself is not used. For
      // example, extras with category "sports" and a thumb_url log a default video selection in
      // category sports.
      isAutoDefaultVideo = extras.getString("thumb_url") != null;
      contentUrl = AirshipPushProvider.getStoryUrl(richPushMessage);
      // Only the opened message is marked read, and only when it was found in the inbox.
      inbox.markMessagesRead(Collections.singleton(richPushMessage.getMessageId()));
    }

    if (isAutoDefaultVideo) {
      // generic video called when tapped from the tray
      Analytics.logSelectVideoDefault("notification", contentCategory,
        contentUrl);
    } else {
      // generic story called when tapped from the tray
      Analytics.logSelectStory("notification", "internal_native",
        contentCategory, contentUrl, "tap");
    }

    // Returning false reports that the open was not handled here, so the base receiver's default
    // open handling still applies.
    return false;
  }

  @Override protected boolean onNotificationActionOpened(final Context context, final PushMessage message,
                                final int id, final String action, final boolean inForeground) {
    // does nothing
    return false;
  }

  @Override protected void onNotificationDismissed(final Context context, final PushMessage message, final int id) {
    // does nothing
  }
}
