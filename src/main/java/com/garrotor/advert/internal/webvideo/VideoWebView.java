package com.garrotor.advert.internal.webvideo;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A WebView that plays the creatives' HTML5 video.
 */
public class VideoWebView extends WebView {

    /** Supplies the views that overlay the ad and are not counted against its visibility. */
    public interface VideoWebViewAvidListener {
        List<WeakReference<View>> onRequireFriendlyViews();
    }

    public VideoWebView(Context context) {
        super(context);
    }
}
