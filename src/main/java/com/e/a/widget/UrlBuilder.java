/*
 * Assembles the GET URL for one widget recommendation request. buildUrlBuilder fixes the order:
 * host and widget id first, then partner key, index, format, a random value, version, the APV flag
 * left by an earlier fetch, the encoded page URL, test mode, advertising identity, the stored
 * request time and device details. Partner key, version and test mode come from the TrackedItem
 * given at construction, and the request time comes from the KeyValueCache. The page URL, device
 * model and OS version are URL-encoded, while values such as the advertising id and app version
 * are appended as they are.
 */
package com.e.a.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.e.a.f.AdvertisingInfo;
import com.e.a.f.IdentityProvider;
import com.e.a.f.KeyValueCache;
import com.fentario.sdk.model.TrackedItem;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Random;

public class UrlBuilder {

    /**
     * The partner config's value field is what gets sent as the version parameter.
     */
    private String getVersion() {
        return partnerConfig.value;
    }
    private static final String SERVER = "news.server.recommendation";
    private final TrackedItem partnerConfig;
    private final KeyValueCache timeProvider;

    public UrlBuilder(TrackedItem partnerConfig, KeyValueCache timeProvider) {
        this.partnerConfig = partnerConfig;
        this.timeProvider = timeProvider;
    }

    public String buildUrl(Context context, WidgetId widgetInfo) {
        return buildUrlBuilder(context, widgetInfo).toString();
    }

    private StringBuilder buildUrlBuilder(Context context, WidgetId widgetInfo) {
        // The setting news.server.recommendation, where given, replaces the host.
        StringBuilder urlBuilder = new StringBuilder(System.getProperty(SERVER) == null ? "https://odb." : "");
        appendBaseHost(urlBuilder);
        // Only this parameter begins with "?" and every later one with "&", so it must stay
        // directly after the host.
        appendWidgetJsId(widgetInfo, urlBuilder);
        appendKey(urlBuilder);
        appendIndex(widgetInfo, urlBuilder);
        appendFormat(urlBuilder);
        appendRandom(urlBuilder);
        appendVersion(urlBuilder);
        appendApvFlag(urlBuilder);
        appendUrlParam(widgetInfo, urlBuilder);
        appendTestMode(urlBuilder);
        appendUserIdentity(context, urlBuilder);
        appendTimestamp(widgetInfo, urlBuilder);

        appendInstallationType(urlBuilder);
        appendScreenSize(context, urlBuilder);
        appendDeviceModel(urlBuilder);
        appendOs(urlBuilder);
        appendOsVersion(urlBuilder);
        appendAppVersion(context, urlBuilder);
        return urlBuilder;
    }

    /**
     * Sends the advertising id only when it could be read and ad tracking is not limited;
     * otherwise sends doo=true and the literal text null. Any exception from the lookup is printed
     * and treated as no id.
     */
    private void appendUserIdentity(Context context, StringBuilder urlBuilder) {
        AdvertisingInfo advertisingInfo = null;
        try {
            advertisingInfo = IdentityProvider.getAdvertisingInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (advertisingInfo == null || advertisingInfo.getLimitAdTracking()) {
            urlBuilder.append("&doo=true");
            urlBuilder.append("&api_user_id=null");
        } else {
            urlBuilder.append("&api_user_id=");
            urlBuilder.append(advertisingInfo.getId());
            urlBuilder.append("&doo=false");
        }
    }

    /**
     * Reads a static flag that WidgetFetchTask sets from an earlier response's settings, so the
     * result depends on the order of earlier fetches across all widgets.
     */
    private void appendApvFlag(StringBuilder urlBuilder) {
        if (WidgetFetchTask.apvEnabled) {
            urlBuilder.append("&apv=true");
        }
    }

    private void appendUrlParam(WidgetId widgetInfo, StringBuilder urlBuilder) {
        String previousUrl;
        previousUrl = widgetInfo.getJsId();
        String url = previousUrl;
        if (!url.contains("additionalData")) {
              String connector = url.contains("#") ?  "&" : "#";
            url+= (widgetInfo.getAdditionalData() != null && !widgetInfo.getAdditionalData().equals("")) ? connector + "additionalData=" + widgetInfo.getAdditionalData() : "";
        }
        if (!url.contains("mobileSubGroup")) {
            // The connector is chosen again because the additionalData step may already have added
            // the "#".
            String connector = url.contains("#") ?  "&" : "#";
            url+= (widgetInfo.getMobileSubGroup() != null && !widgetInfo.getMobileSubGroup().equals("")) ? connector + "mobileSubGroup=" + widgetInfo.getMobileSubGroup() : "";
        }
        try {
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        urlBuilder.append("&url=").append(url);
    }

    private void appendVersion(StringBuilder urlBuilder) {
        urlBuilder.append("&version=").append(getVersion());
    }

    private void appendRandom(StringBuilder urlBuilder) {
        // A fresh value from 0 to 9999 per call, so repeated requests for the same widget produce
        // differing URLs.
        urlBuilder.append("&rand=").append(new Random().nextInt(10000));
    }

    private void appendFormat(StringBuilder urlBuilder) {
            urlBuilder.append("&format=vjnc");
    }

    private void appendIndex(WidgetId widgetInfo, StringBuilder urlBuilder) {
        urlBuilder.append("&idx=").append(widgetInfo.getIndex());
    }

    private void appendKey(StringBuilder urlBuilder) {
        urlBuilder.append("&key=").append(partnerConfig.key);
    }

    private void appendWidgetJsId(WidgetId widgetInfo, StringBuilder urlBuilder) {
        urlBuilder.append("?widgetJSId=").append(widgetInfo.getWidgetId());
    }

    private void appendBaseHost(StringBuilder urlBuilder) {
        String base = System.getProperty(SERVER);
        urlBuilder.append(base == null ? "vendor.example" : base).append("/utils/get");
    }

    private void appendTestMode(StringBuilder urlBuilder) {
        if (partnerConfig.getFlagged()) {
            urlBuilder.append("&testMode=true");
        }
    }

    /**
     * The t parameter is left out entirely when the cache has no entry for this widget.
     */
    private void appendTimestamp(WidgetId widgetInfo, StringBuilder urlBuilder) {
        String lastRequestedTimeMillis = timeProvider.lookup(widgetInfo);
        if (lastRequestedTimeMillis != null) {
            urlBuilder.append("&t=");
            urlBuilder.append(lastRequestedTimeMillis);
        }
    }
    private void appendInstallationType(StringBuilder urlBuilder) {
        urlBuilder.append("&installationType=android_sdk");
    }

    /**
     * Sends the screen diagonal in inches from pixel counts and dpi. Example: 1080x1920 pixels at
     * 420 dpi gives 2.571 and 4.571 inches, squares 6.61 and 20.90, sum 27.51, root 5.245, sent as
     * dss=5.2.
     */
    private void appendScreenSize(Context context, StringBuilder urlBuilder) {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenSize = Math.sqrt((x + y) );
        // new BigDecimal(double) keeps the exact binary value, and setScale with half-even
        // rounding cuts it to one decimal place so the appended text stays short.
        BigDecimal newvalue = new BigDecimal(screenSize);
        newvalue = newvalue.setScale(1, BigDecimal.ROUND_HALF_EVEN);
        urlBuilder.append("&dss=" + newvalue);
    }

    private void appendDeviceModel(StringBuilder urlBuilder) {
        String encodedDeviceModel = "";
        try {
            // Model names can contain spaces and symbols, which would otherwise break the query
            // string.
            encodedDeviceModel = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // won't get here
        }
        urlBuilder.append("&dm=" + encodedDeviceModel);
    }
    private void appendOs(StringBuilder urlBuilder) {
        urlBuilder.append("&dos=android");
    }
    private void appendOsVersion(StringBuilder urlBuilder) {
        String encodedOsVersion = "";
        try {
            encodedOsVersion = URLEncoder.encode(String.valueOf(Build.VERSION.SDK_INT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // won't get here
        }
        urlBuilder.append("&dosv=" + encodedOsVersion);
    }
    private void appendAppVersion(Context context, StringBuilder urlBuilder) {
        String version = "";
        try {
            // versionName may be null, in which case the text "null" is appended; the value is not
            // URL-encoded.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // won't get here
        }
        urlBuilder.append("&app_ver=" + version);

    }
}
