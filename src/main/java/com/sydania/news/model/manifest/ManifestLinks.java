package com.sydania.news.model.manifest;

/**
 * The network element of the client manifest: type (the ad provider), key (the ad unit template
 * with {AD_TARGET}) and partner-key (the ad SDK's partner keyword).
 */
public class ManifestLinks {

	private String provider;
	private String adUnit;
	private String partnerKeyword;

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getAdUnit() {
		return adUnit;
	}

	public void setAdUnit(String adUnit) {
		this.adUnit = adUnit;
	}

	public String getPartnerKeyword() {
		return partnerKeyword;
	}

	public void setPartnerKeyword(String partnerKeyword) {
		this.partnerKeyword = partnerKeyword;
	}
}
