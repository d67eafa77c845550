/*
 * Holds one push provider's id, its enabled flag and extra string options.
 */
package com.sydania.news.push;

import java.util.HashMap;
import java.util.Map;

public class PushProviderConfig {

	private String providerId;
	private boolean enabled = true;
	private Map<String, String> extras = new HashMap<>();

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setEnabled(Boolean enabled) {
		// The Boolean is unboxed, so passing null throws NullPointerException.
		this.enabled = enabled;
	}

	public void addExtras(Map<String, String> extras) {
		// Merges into the existing map; a key already present takes the new value.
		this.extras.putAll(extras);
	}

	public String getProviderId() {
		return providerId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

}
