/*
 * Contract each push service adapter implements: its id, initialization with options and the
 * active provider id, enable and registration state, account, user and tag settings, and unread
 * counts reported through UnreadCountListener.
 */
package com.sydania.news.push;

import android.content.Context;

import java.util.Map;
import java.util.Set;

public interface PushProvider {

	String getId();

	void initialize(final Context context, final Map<String, String> options, final String activeProviderId);

	void setEnabled(boolean enabled);

	void setAccountId(final String message);

	void setUserId(final String userId);

	void setNotificationsEnabled(boolean enabled);

	void setTags(Set<String> tags);

	void setUnreadListener(UnreadCountListener unreadListener);

	Set<String> getTags();

	boolean isAvailable();

	boolean isRegistered();

	int getUnreadCount();

	boolean supportsUnreadCount();

}
