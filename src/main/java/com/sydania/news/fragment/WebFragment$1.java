package com.sydania.news.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Calendar;

/**
 * Switches between web view, progress bar and error view as loads start, finish or fail, and
 * starts the freshness window.
 */
class WebFragment$1 extends WebViewClient {

	final  WebFragment fragment;
	
	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// A new load hides any earlier error and shows the web view again.
		fragment.webView.setVisibility(View.VISIBLE);
		fragment.errorView.setVisibility(View.GONE);
		fragment.progressBar.setVisibility(View.VISIBLE);
		Log.d("WebFragment", "Started page download: " + url);
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);

		fragment.progressBar.setVisibility(View.GONE);
		// The loaded page is considered fresh for five minutes
		fragment.expiresAt = Calendar.getInstance();
	    // For example, a load finishing at 10:00:00 stays fresh until 10:05:00.
	    fragment.expiresAt.add(Calendar.SECOND, 300);
		Log.d("WebFragment", "Finished page download: " + url);
	}

	@Override
	public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		fragment.webView.setVisibility(View.GONE);
		fragment.progressBar.setVisibility(View.GONE);
		fragment.errorView.setVisibility(View.VISIBLE);
		Log.d("WebFragment", "Page download error: " + description);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null) {
			final Uri uri = Uri.parse(url);
			// Mail links go to LinkFragment and are not loaded here. Returning false lets every
			// other URL load inside this WebView.
			if (LinkFragment.isMailScheme(uri)) {
				LinkFragment.openUrl(url, fragment.getActivity());

				return true;
			}
		}
		return false;
	}

	WebFragment$1(WebFragment webfragment) {
		super();
		this.fragment = webfragment;
	}
}
