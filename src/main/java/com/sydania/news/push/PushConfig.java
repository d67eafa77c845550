package com.sydania.news.push;

import java.util.ArrayList;
import java.util.List;

public class PushConfig {

	private List<PushProviderConfig> providers = new ArrayList<>();
	private List<PushTag> tags = new ArrayList<>();
	private String userId = null;
	private boolean notificationsEnabled = true;
	private boolean debugEnabled = false;

	public void addProvider(final PushProviderConfig config) {
		providers.add(config);
	}

	public List<PushProviderConfig> getProviders() {
		return providers;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void addTag(PushTag tag) {
		tags.add(tag);
	}

	public void setNotificationsEnabled(boolean notificationsEnabled) {
		this.notificationsEnabled = notificationsEnabled;
	}

	public List<PushTag> getTags() {
		return tags;
	}

	public boolean isNotificationsEnabled() {
		return notificationsEnabled;
	}

	public void setDebugEnabled(final boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

}
