/*
 * Connects an ad view and its WebView to the page script. It exposes the JavaScript interface,
 * posts work to the main thread, and holds the state the tasks share: the progress dialog, the
 * pending share receiver and the volume observer. Scroll data from the host is turned into JSON
 * and sent to the page, and a local broadcast receiver resumes a share after a storage permission
 * request.
 */
package com.garrotor.advert.internal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewParent;

import com.garrotor.advert.AdView;
import com.garrotor.advert.Size;
import com.garrotor.advert.VRVSDKJavascriptInterface;
import com.garrotor.advert.adattribution.VerveSupportService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VRVSDKBridge {
    /**
     * The name under which the interface object appears to page script.
     */
    static final String INTERFACE_NAME = "inova_android_vrvsdk";

    private static final int MEDIA_STREAM_TYPE = 3;

    /**
     * Held weakly so the bridge does not keep a removed ad view alive; callers check get() for
     * null before use.
     */
    final WeakReference<AdView> adViewRef;

    final VRVSDKJavascriptInterface jsInterface;
    PendingShareReceiver permissionReceiver;
    final AdWebView webView;
    ProgressDialog progressDialog;
    final AudioVolumeObserverHelper volumeObserver;

    public VRVSDKBridge(AdView adView, AdWebView webView) {
        adViewRef = new WeakReference<>(adView);
        this.webView = webView;

        volumeObserver = new AudioVolumeObserverHelper();
        // Page calls go through a VRVSDKJavascriptCallsProxy built around the JavascriptBridge for
        // this object.
        jsInterface = new VRVSDKJavascriptCallsProxy(new JavascriptBridge(this));
    }

    final Context getContext(){
        return webView.getContext();
    }

    /**
     * Does nothing before Android 6.0 or when a receiver is already waiting. The receiver handles
     * one broadcast and then unregisters itself.
     */
    final void registerPermissionReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionReceiver == null) {
                permissionReceiver = new PendingShareReceiver(this) {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        int requestCode = intent.getIntExtra("RequestPermissionActivity.BroadCast.RequestCode", 0);
                        // Broadcasts with other request codes are ignored, but they still
                        // unregister the receiver below.
                        if (requestCode == VerveSupportService.REQUEST_STORAGE_PERMISSIONS_SHARE_CODE) {
                            // If granted, the image download starts with the stored arguments. If
                            // denied, the share goes ahead without the image.
                            if (intent.getBooleanExtra("RequestPermissionActivity.BroadCast.Result", false)) {
                                if (jsInterface != null) {
                                    jsInterface.handleDownload(service, text, url, imageUrl, callbackId);
                                }
                            } else {
                                jsInterface.runShareIntent(service, text, url, null, callbackId);
                            }
                        }

                        unregisterPermissionReceiver();
                    }
                };
                // Registered with the application context's local broadcast manager, so only
                // in-app broadcasts with this action arrive.
                LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                        .registerReceiver(permissionReceiver, new IntentFilter("RequestPermissionActivity.Broadcast"));
            }
        }
    }

    final void unregisterPermissionReceiver(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionReceiver != null) {
                LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(permissionReceiver);
                permissionReceiver = null;
            }
        }
    }

    /**
     * Uses the parent view's context rather than the WebView's. Returns null when the ad view is
     * collected or has no parent.
     */
    final Context getAttachedContext() {
        AdView adView = adViewRef.get();
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (parent != null) {
                return ((View)parent).getContext();
            }
        }
        return null;
    }

    public void onAdViewDetached(){
        if (progressDialog != null && progressDialog.isShowing()) {
            // cancel() is used rather than dismiss(), so a cancel listener set on the dialog also
            // runs.
            progressDialog.cancel();
        }
        progressDialog = null;
    }

    public void onScrollData(Point windowPos, Size visibleFrame, Size contentSize, Point scrollPos, Point glPos, Size glSize, boolean scrolling) {
        jsInterface.sendScrollDataEvent(buildScrollDataJson(windowPos, visibleFrame, contentSize, scrollPos, glPos, glSize, scrolling));
    }

    /**
     * Builds
     * {"scrollView":{"frame":{x,y,width,height},"contentSize":{width,height},"offset":{x,y}},"adView":{"frame":{...}}}
     * from the host's values. The embedded newlines become spaces before the text reaches the
     * page.
     */
    private String buildScrollDataJson(Point windowPos, Size visibleFrame, Size contentSize, Point scrollPos, Point glPos, Size glSize, boolean scrolling) {
        StringBuilder bld = new StringBuilder("{\n");
        bld.append("\"scrollView\": {\n");
        bld.append("\"frame\": {\n");
        bld.append("\"x\":" + windowPos.x + ",\n");
        bld.append("\"y\":" + windowPos.y + ",\n");
        bld.append("\"width\":" + visibleFrame.getWidth() + ",\n");
        bld.append("\"height\":" + visibleFrame.getHeight() + "},\n");
        bld.append("\"contentSize\": {\n");
        bld.append("\"width\":" + contentSize.getWidth() + ",\n");
        bld.append("\"height\":" + contentSize.getHeight() + "},\n");
        bld.append("\"offset\": {\n");
        bld.append("\"x\":" + scrollPos.x + ",\n");
        bld.append("\"y\":" + scrollPos.y + "}\n");
        bld.append("}");
        // When not scrolling and either the ad position or the ad size is missing, the ad frame is
        // sent as all zeros.
        if (!scrolling && (glPos == null || glSize == null)) {
            bld.append(",\"adView\": {\n\"frame\": {\n\"x\":0,\n\"y\":0,\n\"width\":0,\n\"height\":0}\n}\n}");
        } else {
            bld.append(",\"adView\": {\n\"frame\": {\n");
            bld.append("\"x\":" + glPos.x + ",\n");
            bld.append("\"y\":" + glPos.y + ",\n");
            bld.append("\"width\":" + glSize.getWidth() + ",\n");
            bld.append("\"height\":" + glSize.getHeight() + "}\n}\n");
            bld.append("}");
        }
        return bld.toString();
    }

    public void initJavascriptInterface(AdWebView webContainer) {
        // On API levels below 17 no interface is added, so page calls have no target there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webContainer.addJavascriptInterface(jsInterface, INTERFACE_NAME);
        }
    }
    
    void runOnUiThread(Runnable r) {
        // Creates a new Handler on each call. The runnable is always queued, even when already on
        // the main thread, so tasks run in the order they were posted.
        new Handler(Looper.getMainLooper()).post(r);
    }
    
    /**
     * Expects an array of objects with integer x, y, width and height.
     * [{"x":0,"y":10,"width":50,"height":20}] gives one zone at (0,10) sized 50 by 20, an empty
     * array gives an empty list, and a missing key throws.
     */
    List<AdTouchZone> parseTouchZones(String zonesJSON) throws JSONException {
        List<AdTouchZone> touchZones = new ArrayList<>();
        JSONArray root = new JSONArray(zonesJSON);
        for (int i = 0; i < root.length(); i++) {
            JSONObject zoneObj = root.getJSONObject(i);
            touchZones.add(
                new AdTouchZone(
                    new Point(zoneObj.getInt("x"), zoneObj.getInt("y")),
                    new Size(zoneObj.getInt("width"), zoneObj.getInt("height"))
                )
            );
        }
        return touchZones;
    }

    public void destroyAudioVolumeObserver() {
        // Stops the observer started by subscribeDeviceAttributesListener.
        volumeObserver.stop(getContext());
    }
}
