/*
 * Shows one link from the fragment arguments in a WebView with a refresh action. Images are
 * wrapped in a small black HTML page, and other links load directly with scripts enabled. The page
 * reloads when it is resumed after going stale. The three nested callbacks handle load progress,
 * geolocation prompts and focus on touch.
 */
package com.sydania.news.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.MenuIds;
import com.app.resources.ViewIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.Section;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;

public class WebFragment extends Fragment {

    private static final String TAG = "WebFragment";

    protected WebView webView;
    protected TextView errorView;
    protected ProgressBar progressBar;

    protected Section section;
    protected String link;
    /**
     * Null until the first page finishes loading, which makes the first onResume perform the
     * initial load.
     */
    protected Calendar expiresAt;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Without arguments, link stays null.
        if (args != null) {
            section = args.getParcelable("section");
            link = args.getString("link");
        }

        View page = inflater.inflate(LayoutIds.fragment_web, container, false);
        progressBar = (ProgressBar) page.findViewById(ViewIds.loadProgress);
        errorView = (TextView) page.findViewById(ViewIds.loadFailed);

        webView = (WebView) page.findViewById(ViewIds.webView);
        webView.setWebViewClient(new PageLoadClient(this));
        webView.setWebChromeClient(new LinkGeolocationClient(this));

        // The touch listener in FocusTouchListener keeps giving the view focus later, so fields
        // in the page can take key input.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new FocusTouchListener(this));
        setHasOptionsMenu(true);
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This also covers the first load. After an error, expiresAt is not updated, so it keeps
        // its last value.
        if (isExpired()) {
            reload();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(MenuIds.section_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == ViewIds.action_refresh) {
            reload();
            Analytics.logScreenRefresh("refresh_button");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the provided URL into the web view
     */
    private void reload() {
        // History and cache are cleared so a refresh fetches the page again and Back does not
        // return to the earlier copy.
        webView.clearHistory();
        webView.clearCache(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        final WebSettings webSettings = webView.getSettings();

        configureZoom(webSettings);
        webSettings.setUseWideViewPort(true);

        // The extension match is case-sensitive on whole forms, so a name ending ".Jpg" goes down
        // the page branch.
        if (link.endsWith(".gif") || link.endsWith(".GIF") || link.endsWith(".jpg") || link.endsWith(".JPG")) {
            // Images are shown centred on a black page
            String content = "<html><meta name=\"viewport\"content=\"width=device-width\"/><body style=\"background-color:black;margin:0;padding:0\"><center><img src=\"" + TextUtils.htmlEncode(link) + "\"\"></center></body></html>";
            // With a null base URL, the page can only use the encoded link as its image source.
            webView.setBackgroundColor(0xFF000000);
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            // JavaScript, DOM storage and geolocation are turned on only for pages, never for the
            // image wrapper. Geolocation prompts are answered by LinkGeolocationClient.
            enableDomStorage(webSettings);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setJavaScriptEnabled(true);

            webView.loadUrl(link);
        }
    }

    private void enableDomStorage(final WebSettings webSettings) {
        // Enable local storage if the method is available
        try {
            // Reflection lets the call fail at run time instead of at link time. Each failure is
            // only logged, and the page still loads.
            webSettings.getClass()
                    .getMethod("setDomStorageEnabled", new Class[] {
                            Boolean.TYPE
                    })
                    .invoke(webSettings, true);
        } catch (NoSuchMethodException ex) {
            Log.d(TAG, "Dom storage not available: " + ex);
        } catch (InvocationTargetException ex) {
            Log.w(TAG, "Invocation of method for dom storage failed: " + ex);
        } catch (IllegalAccessException ex) {
            Log.w(TAG, "Dom storage failed with illegal access: " + ex);
        } catch (Exception ex) {
            Log.d(TAG, "Could not enable dom storage: " + ex);
        }
    }

    private void configureZoom(final WebSettings webSettings) {
        webSettings.setBuiltInZoomControls(true);
        // setDisplayZoomControls exists from API 11. From that level pinch zoom works with no
        // on-screen buttons, while older levels show them.
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only the WebView's history state is written to the bundle.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    private boolean isExpired() {
        // For example, a page finished at 10:00 stays fresh until 10:05, and a resume after that
        // reloads it.
        return expiresAt == null || Calendar.getInstance().after(expiresAt);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (webView != null) {
            // The WebView is not usable after destroy.
            webView.destroy();
        }
        Log.d(TAG, "WebView destroyed");
    }

	static class PageLoadClient extends WebViewClient {

		final  WebFragment fragment;
		
		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// A new load undoes the hidden web view and visible error left by an earlier
			// onReceivedError.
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
		    fragment.expiresAt.add(Calendar.SECOND, 300);
			Log.d("WebFragment", "Finished page download: " + url);
		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// The web view is hidden so the error text replaces it. It is shown again by the next
			// onPageStarted.
			fragment.webView.setVisibility(View.GONE);
			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorView.setVisibility(View.VISIBLE);
			Log.d("WebFragment", "Page download error: " + description);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				final Uri uri = Uri.parse(url);
				// Mail-scheme links are handed to LinkFragment.openUrl, and returning true stops
				// the WebView from loading them itself. Other URLs load in place.
				if (LinkFragment.isMailScheme(uri)) {
					LinkFragment.openUrl(url, fragment.getActivity());

					return true;
				}
			}
			return false;
		}

		PageLoadClient(WebFragment webfragment) {
			super();
			this.fragment = webfragment;
		}
	}

	static class LinkGeolocationClient extends WebChromeClient {

		final WebFragment fragment;

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// The third argument, false, means the decision is not retained, so every request is
			// decided again.
			callback.invoke(origin, isLinkOrigin(origin), false);
		}

		private boolean isLinkOrigin(String origin) {
			if (origin == null || fragment.link == null) {
				return false;
			}
			final Uri requested = Uri.parse(origin);
			final Uri expected = Uri.parse(fragment.link);
			// The scheme, host and port must match. An origin with no port matches a link with no
			// port because both report -1, but an explicit 443 does not match a missing port.
			return expected.getScheme() != null && expected.getHost() != null
					&& expected.getScheme().equalsIgnoreCase(requested.getScheme())
					&& expected.getHost().equalsIgnoreCase(requested.getHost())
					&& expected.getPort() == requested.getPort();
		}

		LinkGeolocationClient(WebFragment webfragment) {
			super();
			this.fragment = webfragment;
			
		}
	}

	static class FocusTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Both press and release request focus, so editable fields in the page receive key
			// input after a tap.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				if(!v.hasFocus()) {
					v.requestFocus();
				}
				break;
			}
			// Returning false lets the WebView still handle the touch for scrolling and clicks.
			return false;
		}

		final WebFragment fragment;
		
		FocusTouchListener(WebFragment webfragment) {
			super();
			this.fragment = webfragment;
			
		}
		
	}

}
