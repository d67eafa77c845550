/*
 * Receives the interstitial ad events for AdManager and acts on its shared state. A close requests
 * the next ad. A load shows the ad only when a show was left pending. A failure notifies the
 * callback. Both load and failure clear the pending flag.
 */
package com.sydania.news.ads;

import com.sydania.news.analytics.Analytics;
import com.google.android.gms.ads.AdListener;

/**
 * Basic event callbacks for handling changes in ad states, mainly for tracking and timing.
 */
class InterstitialAdListener extends AdListener {

	final AdManager manager;
	
	InterstitialAdListener(AdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onAdClosed() {
		// Requesting right after a close keeps an ad loaded for the next show.
		manager.adProvider.requestAd();
		Analytics.logScreenDisappear("interstitial");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		
		if (manager.interstitialListener != null) {
			manager.interstitialListener.onInterstitialFailed();
		}

		manager.interstitialPending = false;
	}

	@Override
	public void onAdLoaded() {
		
		// The pending flag is set when a show was wanted before any ad was loaded.
		if (manager.interstitialPending) {
			manager.showInterstitial();
		}

		manager.interstitialPending = false;
	}

	@Override
	public void onAdLeftApplication() {
		Analytics.logSelectAd("interstitial", "interstitial", "tap");
	}
}
