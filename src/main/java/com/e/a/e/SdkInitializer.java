/*
 * Fills a shared TrackedItem config once per process. Its key gets the partner key, taken from the
 * caller or else from the PartnerKey field of the OBConfig.json asset, and its value gets the SDK
 * version string. A missing or empty key throws SdkException. The static initialized flag makes
 * every later initialize call do nothing.
 */
package com.e.a.e;

import android.content.Context;

import com.fentario.sdk.SdkException;
import com.fentario.sdk.model.TrackedItem;
import com.e.a.d.ApiHttpClient;
import com.e.a.f.AssetReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitializer {

    /**
     * Static, so it is shared by all instances; once it is true, no instance writes its config
     * again.
     */
    public static boolean initialized = false;
    private volatile TrackedItem config;

    public SdkInitializer(TrackedItem config){
        this.config = config;
    }

    private void setSdkVersion(){
        config.value= "1.5.2";

    }

    public void initialize(Context ctx, ApiHttpClient httpClient, String partnerKey){

        if(!initialized) {
            if (partnerKey == null) {
                partnerKey = readPartnerKey(ctx);
            }

            // The flag is set only after a key has been stored, so a call that throws can be
            // retried.
            if (partnerKey != null && !partnerKey.equals(""))
                config.key = partnerKey;
            else {
                throw new SdkException("Partner key was not set in the config file");
            }

            setSdkVersion();
            initialized = true;
        }
    }

    /**
     * Reads partnerKey from config file (OBConfig.json), found under the assets
     */
    private String readPartnerKey(Context context){
        String partnerKey = null;
        // A null context returns null, which initialize then reports as a missing key.
        if(context == null){
            return partnerKey;
        }

        AssetReader assetReader = new AssetReader();
        try {
            String configStr = assetReader.readAsset("OBConfig.json", context);
            try {
                JSONObject jsonConfig = new JSONObject(configStr);
                partnerKey = jsonConfig.getString("PartnerKey");
            } catch (JSONException e) {
                e.printStackTrace();
                throw new SdkException("Config file is invalid. Please check it's well formatted and contains partnerKey parameter");
            }
        } catch (Exception e) {
            // Any failure, including the SdkException for bad JSON and a missing asset, is
            // rethrown wrapped in a new SdkException.
            throw new SdkException(e);
        }
        return partnerKey;
    }
}
