/*
 * Runs a request on its own thread, with an advertising-ID check both before and after it. Each
 * check reads the device's advertising info and, when tracking is allowed, stores the ID in
 * private preferences. It expires the shared HTTP client's cookies when tracking is limited, when
 * the info is missing or can't be read, or when the ID differs from the one last stored.
 * Subclasses supply only sendRequest and send it through the protected client.
 */
package com.fentario.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.e.a.d.ApiHttpClient;
import com.e.a.d.WebViewCookieManager;
import com.e.a.f.AdvertisingInfo;
import com.e.a.f.IdentityProvider;

abstract public class AdIdCheckThread extends Thread {

    private final Context context;
    protected final ApiHttpClient client;

    public AdIdCheckThread(Context context) {
        this.context = context;
        client = ApiHttpClient.getInstance(context);
    }

    private void handleAdId() {
        final AdvertisingInfo[] info = { null };
        try {
            info[0] = IdentityProvider.getAdvertisingInfo(context);
            if (info[0] != null && !info[0].getLimitAdTracking()) {
                updateStoredAdId(context, info[0]);
            } else {
                resetTracking();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            resetTracking();
        }
    }

    private void resetTracking(){
        clearCookies();
    }

    private void clearCookies() {
        ((WebViewCookieManager)client.getCookieHandler()).expireCookies();
    }

    private void updateStoredAdId(Context context, AdvertisingInfo info){
        String adId = info.getId();
        SharedPreferences preferences = context.getSharedPreferences("LAST_AD_ID_SHARED_PREFS", Context.MODE_PRIVATE);
        String lastAdId = preferences.getString("LAST_AD_ID", null);
        // A null stored ID means no ID was saved yet, so the cookies are kept; only a change from
        // a known ID clears them, for example stored A and then fetched B.
        if (lastAdId != null && !lastAdId.equals(adId)){
            clearCookies();
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LAST_AD_ID", adId);
        editor.apply();
    }

    @Override
    public void run() {
        handleAdId();
        sendRequest();
        handleAdId();
    }

    abstract protected void sendRequest();
}
