package com.garrotor.advert.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.garrotor.advert.internal.webvideo.VideoWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The web view an ad creative runs in. The creatives and their measurement service are not
 * rebuilt: this is a plain WebView that remembers its state and the views registered over it.
 */
public class AdWebView extends VideoWebView {

    /** What a URL opener may do for this view. */
    public interface UrlHandlerConfig {
    }

    private boolean interstitial;
    private boolean destroyed;
    private VideoWebViewAvidListener avidListener;
    private final List<WeakReference<View>> registeredViews = new ArrayList<>();

    public AdWebView(Context context) {
        super(context);
    }

    public void setIsInterstitial() {
        interstitial = true;
    }

    public void setAvidListener(VideoWebViewAvidListener listener) {
        avidListener = listener;
    }

    /** The ad measurement service is not rebuilt, so no session ever starts. */
    public boolean isIasInitialized() {
        return false;
    }

    public void registerFriendlyView(View view) {
        registeredViews.add(new WeakReference<>(view));
    }

    /** The activity this view was created with, else its plain context. */
    public Context getActivityContext() {
        Context ctx = getContext();
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return ctx instanceof Activity ? ctx : getContext();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
