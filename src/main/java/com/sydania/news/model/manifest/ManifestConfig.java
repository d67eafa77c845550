package com.sydania.news.model.manifest;

import android.text.TextUtils;

import com.sydania.news.experiment.Experiments;

public class ManifestConfig {

	private ManifestLinks manifestLinks;
	private String adUrl;
	private String feedUrl;

	private int storyLimit;
	private int videoLimit;
	private int photoLimit;
	private int pollLimit;
	private int gridColumns;
	private int cacheLimit;
	private int maxAds;

	private boolean adsEnabled = false;
	private boolean pushEnabled = false;
	private boolean offlineEnabled = false;
	private boolean commentsEnabled = false;
	private boolean interstitialAdsEnabled = false;

	private AdTarget adTarget = new AdTarget();
	private int retryCount = 3;
	private int refreshInterval = 60;

	public static boolean isNotEmpty(String value) {
		return !TextUtils.isEmpty(value);
	}

	public ManifestLinks getManifestLinks() {
		return manifestLinks;
	}

	public void setManifestLinks(ManifestLinks manifestLinks) {
		this.manifestLinks = manifestLinks;
	}

	public void setAdTarget(AdTarget adTarget) {
		this.adTarget = adTarget;
	}

	public AdTarget getAdTarget() {
		return adTarget;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	// Clamps the interval to the range 30..300
	public void setRefreshInterval(int interval) {
		if (interval < 30) interval = 30;
		else if (interval > 300) interval = 300;
		this.refreshInterval = interval;
	}

	public boolean isAdsEnabled() {
		return adsEnabled;
	}

	public void setAdsEnabled(boolean adsEnabled) {
		this.adsEnabled = adsEnabled;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public boolean isOfflineEnabled() {
		return offlineEnabled;
	}

	public void setOfflineEnabled(boolean offlineEnabled) {
		this.offlineEnabled = offlineEnabled;
	}

	public boolean isCommentsEnabled() {
		return commentsEnabled;
	}

	public void setCommentsEnabled(boolean commentsEnabled) {
		this.commentsEnabled = commentsEnabled;
	}

	public boolean isInterstitialAdsEnabled() {
		return Experiments.getInstance().getBoolean("display-interstitial-ads", interstitialAdsEnabled);
	}

	public void setInterstitialAdsEnabled(final boolean interstitialAdsEnabled) {
		this.interstitialAdsEnabled = interstitialAdsEnabled;
	}

	public String buildAdRequestUrl() {
		final long correlator = System.currentTimeMillis();
		return adUrl + "&correlator=" + correlator;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getFeedUrl() {
		return feedUrl;
	}

	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	public int getStoryLimit() {
		return storyLimit;
	}

	public void setStoryLimit(int storyLimit) {
		this.storyLimit = storyLimit;
	}

	public int getVideoLimit() {
		return videoLimit;
	}

	public void setVideoLimit(int videoLimit) {
		this.videoLimit = videoLimit;
	}

	public int getPhotoLimit() {
		return photoLimit;
	}

	public void setPhotoLimit(int photoLimit) {
		this.photoLimit = photoLimit;
	}

	public int getPollLimit() {
		return pollLimit;
	}

	public void setPollLimit(int pollLimit) {
		this.pollLimit = pollLimit;
	}

	public int getGridColumns() {
		return gridColumns;
	}

	public void setGridColumns(int gridColumns) {
		this.gridColumns = gridColumns;
	}

	public int getCacheLimit() {
		return this.cacheLimit;
	}

	public void setCacheLimit(int limit) {
		this.cacheLimit = limit;
	}

	public int getMaxAds() {
		return maxAds;
	}

	public void setMaxAds(int maxAds) {
		this.maxAds = maxAds;
	}
}
