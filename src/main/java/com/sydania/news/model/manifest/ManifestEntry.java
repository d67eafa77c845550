package com.sydania.news.model.manifest;

public final class ManifestEntry {

	private String key;
	private String value;
	private boolean enabled = true;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
