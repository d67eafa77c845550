/*
 * Holds one entry's partner key and widget id, with an enabled flag.
 */
package com.sydania.news.model.manifest;

public final class ManifestEntry {

	private String partnerKey;
	private String widgetId;
	/**
	 * Starts true, and this class has no setter for it.
	 */
	private boolean enabled = true;

	public String getPartnerKey() {
		return partnerKey;
	}

	public void setPartnerKey(String partnerKey) {
		this.partnerKey = partnerKey;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
