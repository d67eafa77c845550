package com.sydania.news.fragment;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

class WebFragment$2 extends WebChromeClient {

	final WebFragment fragment;

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Location is granted only to the shown link's own origin. It is never retained, so each
		// later request asks again.
		callback.invoke(origin, isLinkOrigin(origin), false);
	}

	private boolean isLinkOrigin(String origin) {
		if (origin == null || fragment.link == null) {
			return false;
		}
		final Uri requested = Uri.parse(origin);
		final Uri expected = Uri.parse(fragment.link);
		// Scheme and host are compared ignoring case, and ports exactly. An explicit default port
		// therefore does not match an omitted one.
		return expected.getScheme() != null && expected.getHost() != null
				&& expected.getScheme().equalsIgnoreCase(requested.getScheme())
				&& expected.getHost().equalsIgnoreCase(requested.getHost())
				&& expected.getPort() == requested.getPort();
	}

	WebFragment$2(WebFragment webfragment) {
		super();
		this.fragment = webfragment;
		
	}
}
