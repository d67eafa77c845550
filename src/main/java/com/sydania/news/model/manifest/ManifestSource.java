/*
 * Holds a manifest URL, filled by Gson from the JSON key manifestUrl; it has no setter.
 */
package com.sydania.news.model.manifest;

import com.google.gson.annotations.SerializedName;

public final class ManifestSource {

	@SerializedName("manifestUrl")
	private String manifestUrl;

	public String getManifestUrl() {
		return manifestUrl;
	}
}
