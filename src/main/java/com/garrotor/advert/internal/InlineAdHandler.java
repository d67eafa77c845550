package com.garrotor.advert.internal;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.VerveWebView;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates functionality, that is needed by inline ads: dealing with inline loader/webview positions.
 */
class InlineAdHandler implements VerveWebView.OnVerveWebViewScrollListener, JSWebInterface.OnImageSizeKnown, VerveWebViewInternal.WebViewSizeChangedForJS {

    /**
     * Visibility of the ad image within the webview's visible area. UNSET makes sure the first
     * computed state always reaches handlePositionState.
     */
    private static final int 	NOT_VISIBLE 	= 0;
    private static final int 	FULLY_VISIBLE 	= 1;
    private static final int 	PARTIALLY_VISIBLE = 2;
    private static final int 	UNSET = -1;


    final float 		density;
    final VerveWebViewInternal	webView;
    private WebObjectPosChangedCallback positionCallback;
    private RefreshAdCallback	refreshCallback;
    InlineAdHandler.RefreshAdType	refreshAdType = InlineAdHandler.RefreshAdType.NEVER;

    private int scrollY = 0;
    private int viewHeight; // Layout height of webview, that contains the ad
    private Rect imageBounds; // coordinates of the graphic (not the loader), scaled by density
    private boolean adRequested = false; // Does JS know, an ad was loaded;
    private boolean expanded = false;	// Does JS know, the ad is expanded
    private boolean adShown = false; // Ad has been shown
    private int 	lastState = UNSET;
    boolean middleSize = false;
    private boolean useNotInViewRefresh;

    private boolean		imageLoaded;  // Has the middle graphic has been loaded and resized

    private final static int MAX_TICK = 250;


    public InlineAdHandler(VerveWebViewInternal webView, boolean middleSize, boolean useNotInViewRefresh) {
        this.webView = webView;
        this.middleSize = middleSize;
        imageLoaded = false;
        this.useNotInViewRefresh = useNotInViewRefresh;
        density = webView.getContext().getResources().getDisplayMetrics().density;
    }

    // Only nonzero sizes are considered; asks JS for the fragment offset once the webview has a size.
    @Override
    public void onWebViewSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (width > 0 && height > 0)
            requestFragmentOffset();
    }

    @Override
    public void onImageSizeKnown(String str) {
        JSONObject data;
        try {
            data = new JSONObject(str);

            // Bounds come from JS unscaled and are multiplied by density: with top 100 and density
            // 2.0, imageBounds.top is 200. A missing key throws JSONException, which is only
            // logged, so the previous bounds and imageLoaded stay as they were.
            float top 	= data.getInt("top");
            float bot 	= data.getInt("bottom");
            float left  = data.getInt("left");
            float right = data.getInt("right");
            // The image counts as loaded only when it has a positive height.
            imageLoaded = data.getInt("bottom") - data.getInt("top") > 0;
            imageBounds = new Rect((int)(left*density), (int)(top*density),
                    (int)(right*density),(int)(bot*density));

            updatePosition();
        } catch (JSONException e) {
            AdSdkLogger.logDebug("e: " + e.getMessage());
        }
    }

    /**
     * Ticks run from 0 to MAX_TICK, and additionalTick reverses their meaning. Without it,
     * MAX_TICK means expanded and 0 means collapsed. With it, 0 means expanded and MAX_TICK means
     * collapsed. Ticks in between leave expanded unchanged.
     */
    public synchronized void onAnimationTick(final int tick,final boolean additionalTick) {
        if ( (additionalTick && tick == 0) || (!additionalTick && tick == MAX_TICK )) {
            expanded = true;
        } else if ( (additionalTick && tick == MAX_TICK) || (!additionalTick && tick == 0 ) ) {
            expanded = false;
        }

        final FrameLayout iPlaceholder = webView.getInlineAdPlaceholder();
        // Called from the JS bridge, so the layout change is posted to the view's thread.
        webView.post(new Runnable () {
            public void run() {
                if (iPlaceholder != null) {
                    // density is multiplied before the cast to int: density 1.5 and tick 100 give a
                    // height of 150.
                    iPlaceholder.getLayoutParams().height = (int) (density * tick);
                    iPlaceholder.requestLayout();
                }
            }
        });
    }

    public void onExpand() {
        final FrameLayout iPlaceholder = webView.getInlineAdPlaceholder();
        webView.post(new Runnable () {
            public void run() {
                // Jumps the placeholder straight to the full animated height.
                iPlaceholder.getLayoutParams().height = (int) (density * MAX_TICK);
                iPlaceholder.requestLayout();
            }
        });
    }

    @Override
    public void onScrollChanged(VerveWebView view, int l, int t, int oldl, int oldt) {
        // While the image bounds are not yet known, each scroll asks JS for them again.
        scrollY = t;
        if (!imageLoaded) {
            requestFragmentOffset();
        } else {
            notifyPositionChanged();
            updatePosition();
        }

    }

    private void requestFragmentOffset(){
        if (webView != null) {
            webView.loadUrl("javascript: getInlineFragmentOffset();");
        }
    }

    @Override
    public void onVerveWebViewSizeChanged(VerveWebView view, int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            Rect vis = new Rect();
            view.getLocalVisibleRect(vis);

            // viewHeight is the height of the visible part of the view, not its full layout
            // height.
            viewHeight = Math.abs(vis.bottom - vis.top);
            updatePosition();
        }
    }

    private void updatePosition() {
        if (imageBounds != null) {
            notifyPositionChanged();
            int pos = NOT_VISIBLE;
            // Fully visible needs the whole image strictly inside the viewport and the viewport's
            // middle below the image's middle. Example: scrollY 0, viewHeight 800, image 100..500
            // gives 0 < 100, 800 > 500 and 400 > 300.
            boolean middleVisible = scrollY < imageBounds.top &&	scrollY + viewHeight > imageBounds.bottom &&
                    scrollY + viewHeight/2 > imageBounds.top + (imageBounds.bottom - imageBounds.top)/2;
            if (middleVisible) {
                Logger.logDebug("a: " + scrollY + viewHeight/2);
                Logger.logDebug("b: " + imageBounds.top + (imageBounds.bottom - imageBounds.top)/2);
                pos = FULLY_VISIBLE;
            }
            if (!middleVisible) {
                // Any overlap, with the edges included, counts as partially visible.
                if (scrollY <= imageBounds.bottom &&	scrollY + viewHeight >= imageBounds.top) {
                    pos = PARTIALLY_VISIBLE;
                }
            }
            // State handling runs only on a transition, not on every scroll.
            if (pos != lastState) {
                handlePositionState(pos);
                lastState = pos;
            }
        }
    }

    private void handlePositionState(int pos) {
        // With not-in-view refresh, the ad is shown only once it is fully visible. It is refreshed
        // when it is completely out of view, but only for the NOT_IN_VIEW refresh type and while
        // not expanded. Without it, any change of state shows the ad.
        if (useNotInViewRefresh) {
            if (pos == FULLY_VISIBLE )
                showInlineAd();
            else if (pos == NOT_VISIBLE && refreshAdType == InlineAdHandler.RefreshAdType.NOT_IN_VIEW && !expanded)
                refreshAd();
        } else  {
            showInlineAd();
        }
    }


    private void showInlineAd() {
        // Shows each requested ad at most once. adShown is set on the calling thread before the
        // posted work runs, so later state changes cannot post it twice.
        if (adRequested && !adShown) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.getInlineAdPlaceholder().setVisibility(View.VISIBLE);
                        webView.getInlineAdView().setVisibility(View.VISIBLE);
                        webView.loadUrl(String.format("javascript: setMiddleMraidAdLoadedSize(%s, '%s');", String.valueOf(middleSize), ""));
                    }
                });
            adShown = true;
        }
    }

    public void setPosChangedCallback(WebObjectPosChangedCallback callback) {
        positionCallback = callback;
    }

    public void setRefreshAdCallback(RefreshAdCallback callback) {
        refreshCallback = callback;
    }

    // Used to tell JS part, that the ad was initialized and can be loaded into placeholder
    public void notifyCanShowAd() {
        webView.loadUrl("javascript: canShowAd();");
        // Lets showInlineAd proceed once the fragment offset comes back and a visible state is
        // computed.
        adRequested = true;
        requestFragmentOffset();
    }

    public void clearCallbacks() {
        refreshCallback  = null;
        positionCallback = null;
    }

    private void notifyPositionChanged() {
        if (imageBounds != null && positionCallback != null)
            positionCallback.onWebObjectPositionChanged(imageBounds.left, imageBounds.top, false);
    }

    private void refreshAd() {
        // Resets the flags so the next ad goes through canShowAd and image sizing again. lastState
        // stays NOT_VISIBLE, so another refresh happens only after the position leaves that state
        // and comes back.
        if (refreshCallback !=null) {
            webView.loadUrl("javascript: resetForNewAd();");
            imageLoaded = false;
            adShown 	= false;
            adRequested = false;
            webView.getInlineAdPlaceholder().setVisibility(View.GONE);
            refreshCallback.refreshAd();
        } else {
            Logger.logDebug("Cannot refresh ad on - NOT_IN_VIEW: no listener");
        }
    }

    /**
     * Can be used to get notifyed when inline webview position is changed
     */
    public interface WebObjectPosChangedCallback {
        /**
         * Called, when image dimensions stored in {@link com.garrotor.advert.internal.InlineAdHandler#imageBounds imageBounds} are changed
         * @param left left coordinate of changed image
         * @param top top coordinate of changed image
         */
        void onWebObjectPositionChanged(int left, int top, boolean atTheEndOfAnimation);
    }

    /**
     * Event, that used to request more ads from user of the class.
     */
    public interface RefreshAdCallback {
        void refreshAd();
    }

    /** When a shown ad is replaced by a new one. */
    enum RefreshAdType {
        NEVER,
        NOT_IN_VIEW
    }
}
