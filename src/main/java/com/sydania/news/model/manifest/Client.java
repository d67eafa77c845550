package com.sydania.news.model.manifest;

/**
 * The client element of the client manifest. The parser fills partnerId from partner-id,
 * partnerName from partner-name, appConfigEndpoint from frn-app-config-endpoint, appConfigId from
 * frn-app-config-id, apiKey from api-key, affiliateId from frn-affiliate-id and showCategoryPager
 * from frn-show-category-pager.
 */
public class Client {

	private int partnerId;
	private String partnerName;
	private String appConfigEndpoint;
	private String appConfigId;
	private String apiKey;
	private String affiliateId;
	private boolean showCategoryPager;

	public int getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(Integer partnerId) {
		this.partnerId = partnerId;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getAppConfigEndpoint() {
		return appConfigEndpoint;
	}

	public void setAppConfigEndpoint(String appConfigEndpoint) {
		this.appConfigEndpoint = appConfigEndpoint;
	}

	public String getAppConfigId() {
		return appConfigId;
	}

	public void setAppConfigId(String appConfigId) {
		this.appConfigId = appConfigId;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getAffiliateId() {
		return affiliateId;
	}

	public void setAffiliateId(String affiliateId) {
		this.affiliateId = affiliateId;
	}

	public boolean isShowCategoryPager() {
		return showCategoryPager;
	}

	public void setShowCategoryPager(Boolean showCategoryPager) {
		this.showCategoryPager = showCategoryPager;
	}
}
