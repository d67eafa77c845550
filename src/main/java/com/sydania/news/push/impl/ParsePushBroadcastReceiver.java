/*
 * Gates Parse push broadcasts. Both the static enabled flag, set through
 * ParsePushProvider.setEnabled, and the PushManager's active provider id must allow Parse before
 * the base receiver handles an intent. Received and opened pushes are then logged to Analytics,
 * with the URL taken from the Parse data extra on receipt.
 */
package com.sydania.news.push.impl;

import android.content.Context;
import android.content.Intent;

import com.sydania.news.analytics.Analytics;
import com.sydania.news.push.PushManager;

public class ParsePushBroadcastReceiver extends com.parse.ParsePushBroadcastReceiver {
  /**
   * Shared by all receiver instances and false until the provider enables it, so pushes are
   * dropped by default.
   */
  private static boolean enabled = false;

  static void setEnabled(boolean enabled) {
    ParsePushBroadcastReceiver.enabled = enabled;
  }

  @Override public void onReceive(final Context context, final Intent intent) {
    final String activeProviderId = PushManager.getInstance(context).getActiveProviderId();
    // if the push provider isn't currently active don't even bother processing
    // incoming push notifications.
    if (enabled && "parse".equals(activeProviderId)) {
      super.onReceive(context, intent);
    }
  }

  @Override protected void onPushReceive(final Context context, final Intent intent) {
    super.onPushReceive(context, intent);

    // TODO - send in category.
    Analytics.logReceiveNotification("unknown", ParsePushProvider.getPushUrl(intent));
  }

  @Override protected void onPushOpen(final Context context, final Intent intent) {
    super.onPushOpen(context, intent);

    // TODO - track category, content origin
    Analytics.logSelectStory("notification", "internal_native", "unknown",
      "unknown", "tap");
  }
}
