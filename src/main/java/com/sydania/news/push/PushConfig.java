/*
 * Collects push provider configurations and topic tags in insertion order, plus a default provider
 * id and notification and inbox switches. Notifications start enabled, the inbox starts disabled,
 * and the default provider id is null until set.
 */
package com.sydania.news.push;

import java.util.ArrayList;
import java.util.List;

public class PushConfig {

	private List<PushProviderConfig> providers = new ArrayList<>();
	private List<PushTag> tags = new ArrayList<>();
	private String defaultProviderId = null;
	private boolean notificationsEnabled = true;
	private boolean inboxEnabled = false;

	public void addProvider(final PushProviderConfig config) {
		providers.add(config);
	}

	/**
	 * Returns the backing list, as getTags does, so changes made by a caller alter this
	 * configuration.
	 */
	public List<PushProviderConfig> getProviders() {
		return providers;
	}

	public void setDefaultProviderId(String defaultProviderId) {
		this.defaultProviderId = defaultProviderId;
	}

	public String getDefaultProviderId() {
		return defaultProviderId;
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

	public void setInboxEnabled(final boolean inboxEnabled) {
		this.inboxEnabled = inboxEnabled;
	}

	public boolean isInboxEnabled() {
		return inboxEnabled;
	}

}
