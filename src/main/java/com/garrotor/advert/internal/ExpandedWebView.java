/*
 * Builds the WebView that shows an MRAID ad in its expanded state. The constructor marks the view
 * as interstitial and registers itself as AVID listener. It then calls setUpWebView, which wires
 * the client, settings and JavaScript bridge. Each navigation is first offered to a UrlHandler
 * holding a reward-scheme opener and SMS and telephone openers, and goes to the base client only
 * when none claims it. Friendly views registered before isIasInitialized is true are buffered and
 * handed back through onRequireFriendlyViews.
 */
package com.garrotor.advert.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garrotor.advert.internal.urlhandling.AdOpener;
import com.garrotor.advert.internal.urlhandling.SMSUrlOpener;
import com.garrotor.advert.internal.urlhandling.TelUrlOpener;
import com.garrotor.advert.internal.urlhandling.UrlHandler;
import com.garrotor.advert.internal.webvideo.VideoWebChromeClient;
import com.garrotor.advert.internal.webvideo.VideoWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * WebView for MRAID expanded state ad view
 *
 */
public class ExpandedWebView extends AdWebView implements VideoWebView.VideoWebViewAvidListener {
    final ExpandedAdClickListenerObserver observer;

    public ExpandedWebView(Activity context, MRAIDBridge bridge, ExpandedAdClickListenerObserver observer) {
        super(context);
        setIsInterstitial();
        this.observer = observer;

        setAvidListener(this);

        setUpWebView(bridge);
    }

    private void setUpWebView(MRAIDBridge bridge) {

        setWebChromeClient(new VideoWebChromeClient(this));
        setWebViewClient(new AdWebViewClient(bridge) {

            public boolean shouldOverrideUrlLoading(WebView webView, String urlStr) {
                AdWebView.UrlHandlerConfig config = new ExpandedUrlHandlerConfig();
                UrlHandler handler = new UrlHandler();
                // A new handler and new openers are built on every navigation, so no opener state
                // carries over between URLs.
                handler.addUrlOpener(new AdOpener() {
                    @Override
                    protected boolean openAdCustomScheme(Context context, String url){
                        if (url.startsWith("ververeward://")){
                            String type = url.substring(url.indexOf("://")+3);
                            bridge.sendRewardCmd(type);
                            return true;
                        }
                        return false;
                    }
                });
                handler.addUrlOpener(new SMSUrlOpener(getActivityContext(), config));
                handler.addUrlOpener(new TelUrlOpener(getActivityContext(), config));
                // Because || short-circuits, the base client sees the URL only when no opener
                // handled it.
                return handler.handleUrl(urlStr) || super.shouldOverrideUrlLoading(webView, urlStr);
            }

            @Override
            public MRAIDBridge.InternalState getMraidLoadedState() {
                // Only a load that began in the expanded-loading state counts as expanded; every
                // other state reports the webview as destroyed.
                if (bridge.getStateType() == MRAIDBridge.InternalState.EXPANDED_WEBVIEW_LOADING) {
                    return MRAIDBridge.InternalState.EXPANDED;
                }

                return MRAIDBridge.InternalState.WEBVIEW_DESTROYED;
            }

        });

        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

        final WebSettings settings = getSettings();
        settings.setUseWideViewPort(false);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The JavaScript interface is attached after JavaScript has been enabled in the settings
        // above.
        bridge.initJavascriptInterface(this);
    }

    /**
     * Buffer of friendly views; weak references let the views be collected while waiting.
     */
    private final List<WeakReference<View>> friendlyViews = new ArrayList<>();

    @Override
    public void registerFriendlyView(View view) {
        if (isIasInitialized())
            super.registerFriendlyView(view);
        else {
            // Cleared references are pruned before each add, so dead entries do not pile up.
            removeClearedFriendlyViews();
            friendlyViews.add(new WeakReference<View>(view));
        }
    }

    private void removeClearedFriendlyViews () {
        Iterator<WeakReference<View>> itr = friendlyViews.iterator();
        while (itr.hasNext()){
            WeakReference<View> ref = itr.next();
            if (ref == null || ref.get() == null)
                itr.remove();
        }
    }

    @Override
    public List<WeakReference<View>> onRequireFriendlyViews() {
        // Returns the field itself, so callers see later additions and their changes affect the
        // buffer.
        return friendlyViews;
    }
}
