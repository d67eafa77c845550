/*
 * Bridges Airship inbox updates to the app's own unread-count listeners. Each update reads the
 * provider's unread count once and passes that same value to every registered listener.
 */
package com.sydania.news.push.impl;

import com.urbanairship.richpush.RichPushInbox;

class UnreadCountListener implements RichPushInbox.Listener {
  final AirshipPushProvider owner;

  UnreadCountListener(AirshipPushProvider owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onInboxUpdated() {
    int unreadCount = owner.getUnreadCount();
    for (final com.sydania.news.push.UnreadCountListener
      unreadCountListener : owner.listeners) {
      unreadCountListener.onUnreadCountChanged(unreadCount);
    }
  }
}
