/*
 * Holds advertising settings: a master flag, per-format flags for inline, preroll, splash and
 * interstitial ads, splash timing and frequency numbers, the ad request URL and the ad target.
 * Every flag starts false, so ads stay off until set. Two values are adjusted on the way through:
 * the refresh interval is clamped when set, and the interstitial flag can be overridden by a
 * runtime experiment when read.
 */
package com.sydania.news.model.manifest;

import android.text.TextUtils;

import com.sydania.news.experiment.Experiments;

public class ManifestConfig {

	private ManifestLinks manifestLinks;
	private String adUrl;
	private String splashTriggerEvent;

	/**
	 * The splash and frequency values are stored unchecked and stay 0 until set.
	 */
	private int splashShowDuration;
	private int splashTimeout;
	private int splashShowPercentage;
	private int splashMaxTimeBetweenAds;
	private int splashMinTimeBetweenAds;
	private int sectionInterstitialFrequency;
	private int articleInterstitialFrequency;

	private boolean adsEnabled = false;
	private boolean inlineAdsEnabled = false;
	private boolean prerollAdsEnabled = false;
	private boolean splashAdsEnabled = false;
	private boolean interstitialAdsEnabled = false;

	/**
	 * Starts as a fresh AdTarget, so getAdTarget returns non-null unless null is passed to
	 * setAdTarget.
	 */
	private AdTarget adTarget = new AdTarget();
	private int adLocation = 3;
	/**
	 * The default of 60 is assigned directly, bypassing the setter, and already lies inside the
	 * clamped range.
	 */
	private int refreshInterval = 60;

	/**
	 * Null and "" both give false, since TextUtils.isEmpty treats them the same.
	 */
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

	public int getAdLocation() {
		return adLocation;
	}

	public void setAdLocation(int adLocation) {
		this.adLocation = adLocation;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	// Clamps the interval to the range 30..300
	public void setRefreshInterval(int interval) {
		// For example 10 becomes 30, 500 becomes 300, and 120 is kept.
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

	public boolean isInlineAdsEnabled() {
		return inlineAdsEnabled;
	}

	public void setInlineAdsEnabled(boolean inlineAdsEnabled) {
		this.inlineAdsEnabled = inlineAdsEnabled;
	}

	public boolean isPrerollAdsEnabled() {
		return prerollAdsEnabled;
	}

	public void setPrerollAdsEnabled(boolean prerollAdsEnabled) {
		this.prerollAdsEnabled = prerollAdsEnabled;
	}

	public boolean isSplashAdsEnabled() {
		return splashAdsEnabled;
	}

	public void setSplashAdsEnabled(boolean splashAdsEnabled) {
		this.splashAdsEnabled = splashAdsEnabled;
	}

	public boolean isInterstitialAdsEnabled() {
		// An experiment value under "display-interstitial-ads" takes precedence; the manifest
		// value stored here is only the fallback, so setting it false does not by itself keep
		// interstitials off.
		return Experiments.getInstance().getBoolean("display-interstitial-ads", interstitialAdsEnabled);
	}

	public void setInterstitialAdsEnabled(final boolean interstitialAdsEnabled) {
		this.interstitialAdsEnabled = interstitialAdsEnabled;
	}

	public String buildAdRequestUrl() {
		// The current time in milliseconds makes each built URL distinct; two calls in the same
		// millisecond give the same URL.
		final long correlator = System.currentTimeMillis();
		// The parameter is joined with '&', so adUrl must already carry a query string; for
		// "…?sz=1" at time 1000 the result ends "?sz=1&correlator=1000".
		return adUrl + "&correlator=" + correlator;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getSplashTriggerEvent() {
		return splashTriggerEvent;
	}

	public void setSplashTriggerEvent(String splashTriggerEvent) {
		this.splashTriggerEvent = splashTriggerEvent;
	}

	public int getSplashShowDuration() {
		return splashShowDuration;
	}

	public void setSplashShowDuration(int splashShowDuration) {
		this.splashShowDuration = splashShowDuration;
	}

	public int getSplashTimeout() {
		return splashTimeout;
	}

	public void setSplashTimeout(int splashTimeout) {
		this.splashTimeout = splashTimeout;
	}

	public int getSplashShowPercentage() {
		return splashShowPercentage;
	}

	public void setSplashShowPercentage(int splashShowPercentage) {
		this.splashShowPercentage = splashShowPercentage;
	}

	public int getSplashMaxTimeBetweenAds() {
		return splashMaxTimeBetweenAds;
	}

	public void setSplashMaxTimeBetweenAds(int splashMaxTimeBetweenAds) {
		this.splashMaxTimeBetweenAds = splashMaxTimeBetweenAds;
	}

	public int getSplashMinTimeBetweenAds() {
		return splashMinTimeBetweenAds;
	}

	public void setSplashMinTimeBetweenAds(int splashMinTimeBetweenAds) {
		this.splashMinTimeBetweenAds = splashMinTimeBetweenAds;
	}

	public int getSectionInterstitialFrequency() {
		return this.sectionInterstitialFrequency;
	}

	public void setSectionInterstitialFrequency(int frequency) {
		this.sectionInterstitialFrequency = frequency;
	}

	public int getArticleInterstitialFrequency() {
		return articleInterstitialFrequency;
	}

	public void setArticleInterstitialFrequency(int articleInterstitialFrequency) {
		this.articleInterstitialFrequency = articleInterstitialFrequency;
	}
}
