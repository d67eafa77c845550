/*
 * Callback that receives the new unread count when it changes.
 */
package com.sydania.news.push;

public interface UnreadCountListener {
	void onUnreadCountChanged(int unreadCount);
}
