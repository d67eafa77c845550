package com.sydania.news.model.manifest;

/**
 * The network element of the client manifest: type (the ad provider), key (the ad unit template
 * with {AD_TARGET}) and partner-key (the ad SDK's partner keyword).
 */
public class ManifestLinks {

	private String homeUrl;
	private String shareUrl;
	private String termsUrl;

	public String getProvider() {
		return homeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	public String getAdUnit() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getPartnerKeyword() {
		return termsUrl;
	}

	public void setTermsUrl(String termsUrl) {
		this.termsUrl = termsUrl;
	}
}
