// Stand-in for the ad SDK's AdView (ad services are not rebuilt): requestAd fetches the creative page for its ad
// keyword and size from the ad server (the setting news.server.sdkconfig points it at the replacement server) and
// shows it in the SDK's AdWebView, whose JavaScript API MRAIDBridge registers; a link the page opens goes to the
// click listener.
package com.garrotor.advert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.garrotor.advert.internal.AdWebView;
import com.garrotor.advert.internal.AdWebViewClient;
import com.garrotor.advert.internal.MRAIDBridge;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdView extends FrameLayout {
    protected AdSize adSize = AdSize.BANNER;
    private String adKeyword;
    private AdListener adListener;
    private AdClickedListener adClickedListener;
    private Ad ad;
    private AdWebView webView;
    private java.util.List<com.garrotor.advert.internal.AdTouchZone> touchIgnoreZones = new java.util.ArrayList<>();

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, VerveAdApi sdkApi) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdKeyword(String adKeyword) {
        this.adKeyword = adKeyword;
    }

    public String getAdKeyword() {
        return adKeyword;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdClickedListener(AdClickedListener adClickedListener) {
        this.adClickedListener = adClickedListener;
    }

    public void requestAd(AdRequest request) {
        final String url = Uri.parse(System.getProperty("news.server.sdkconfig", "https://sdkconfig.example") + "/banner")
                .buildUpon().appendQueryParameter("keyword", adKeyword)
                .appendQueryParameter("size", adSize.width + "x" + adSize.height).build().toString();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String page = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                        }
                        page = bytes.toString("UTF-8");
                    } else if (connection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT) {
                        error = "HTTP status " + connection.getResponseCode();
                    }
                    connection.disconnect();
                } catch (java.io.IOException e) {
                    error = e.toString();
                }
                final String creative = page;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (creative != null) {
                            show(url, creative);
                        } else if (adListener != null && failure != null) {
                            adListener.onAdError(new AdError(failure));
                        } else if (adListener != null) {
                            adListener.onNoAdReturned(new AdResponse(null));
                        }
                    }
                });
            }
        }).start();
    }

    /** Shows the creative page in a new AdWebView with the SDK's JavaScript API, in place of an earlier one. */
    private void show(String url, String page) {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
        }
        ad = new Ad(adKeyword);
        MRAIDBridge bridge = new MRAIDBridge(this);
        webView = new AdWebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdWebViewClient(bridge) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (!super.shouldOverrideUrlLoading(view, link)
                        && (adClickedListener == null || !adClickedListener.onAdClicked(ad, Uri.parse(link)))) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                if (adListener != null) adListener.onAdPageFinished();
            }
        });
        bridge.initJavascriptInterface(webView);
        webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
        float density = getResources().getDisplayMetrics().density;
        addView(webView, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
        adLoaded(new AdResponse(ad));
    }

    protected void adLoaded(AdResponse response) {
        if (adListener != null) {
            adListener.onAdLoaded(response);
        }
    }

    /** Whether the creative's media waits for a tap before it plays. */
    public boolean getMediaPlaybackRequiresUserAction() {
        return true;
    }

    /** Zones of this view where the creative asks touches to be ignored. */
    public void setTouchIgnoreZones(java.util.List<com.garrotor.advert.internal.AdTouchZone> zones) {
        touchIgnoreZones = zones;
    }

    public void setBackgroundTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        for (com.garrotor.advert.internal.AdTouchZone zone : touchIgnoreZones) {
            if (zone.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void onPause() {
        if (webView != null) webView.onPause();
    }

    public void onResume() {
        if (webView != null) webView.onResume();
    }
}
