package com.sydania.news.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.MenuIds;
import com.app.resources.ViewIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.Section;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;

/**
 * Shows one link in a WebView and reloads it on resume once the last finished load is more than
 * five minutes old. Links ending in .gif or .jpg are shown as a bare image on a black page.
 */
public class WebFragment extends Fragment {

    private static final String TAG = "WebFragment";

    protected WebView webView;
    protected TextView errorView;
    protected ProgressBar progressBar;

    protected Section section;
    protected String link;
    protected Calendar expiresAt;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args != null) {
            section = args.getParcelable("section");
            link = args.getString("link");
        }

        View page = inflater.inflate(LayoutIds.fragment_web, container, false);
        progressBar = (ProgressBar) page.findViewById(ViewIds.loadProgress);
        errorView = (TextView) page.findViewById(ViewIds.loadFailed);

        webView = (WebView) page.findViewById(ViewIds.webView);
        webView.setWebViewClient(new WebFragment$1(this));
        webView.setWebChromeClient(new WebFragment$2(this));

        // The touch listener in WebFragment$3 keeps giving the view focus later, so fields in the
        // page can take key input.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new WebFragment$3(this));
        // Without this, onCreateOptionsMenu is never called and the refresh action does not
        // appear.
        setHasOptionsMenu(true);
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();

        // expiresAt is null until a page first finishes, so the first resume always loads. Later
        // resumes reload only once the five-minute window has passed.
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
        // Dropping history and cache makes a refresh fetch again. Back navigation also cannot
        // return to an earlier load.
        webView.clearHistory();
        webView.clearCache(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        final WebSettings webSettings = webView.getSettings();

        configureZoom(webSettings);
        webSettings.setUseWideViewPort(true);

        // The match is case-sensitive and covers only these four endings, so ".Jpg", ".jpeg" or
        // ".png" take the page path below.
        if (link.endsWith(".gif") || link.endsWith(".GIF") || link.endsWith(".jpg") || link.endsWith(".JPG")) {
            // Images are shown centred on a black page
            String content = "<html><meta name=\"viewport\"content=\"width=device-width\"/><body style=\"background-color:black;margin:0;padding:0\"><center><img src=\"" + TextUtils.htmlEncode(link) + "\"\"></center></body></html>";
            // The view is painted black as well, so no white shows around the image while it
            // loads.
            webView.setBackgroundColor(0xFF000000);
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            // JavaScript, DOM storage and geolocation are turned on only for pages, never for the
            // image wrapper. Geolocation prompts are answered by WebFragment$2.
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
            // The call goes through reflection, so it still compiles and runs where the method is
            // absent. Any failure is only logged and loading goes on.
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
        // Pinch zoom stays on, but the on-screen zoom buttons are hidden where the platform offers
        // that setting.
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // webView is null if the view was never created.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    private boolean isExpired() {
        // A null expiry means no page has finished yet, so it counts as expired.
        return expiresAt == null || Calendar.getInstance().after(expiresAt);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The view must not be used after destroy. The log line runs even when there was no view.
        if (webView != null) {
            webView.destroy();
        }
        Log.d(TAG, "WebView destroyed");
    }

}
