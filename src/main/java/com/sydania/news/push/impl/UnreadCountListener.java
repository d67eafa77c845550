package com.sydania.news.push.impl;

import com.urbanairship.richpush.d_2;

class UnreadCountListener implements d_2 {
  final AirshipPushProvider owner;

  UnreadCountListener(AirshipPushProvider owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void a() {
    int unreadCount = owner.getUnreadCount();
    for (final com.sydania.news.push.UnreadCountListener
      unreadCountListener : owner.listeners) {
      unreadCountListener.onUnreadCountChanged(unreadCount);
    }
  }
}
