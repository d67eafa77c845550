/*
 * Runs the one-time setup after each service start. It fills DeviceInfo from Build, the telephony
 * service and the WiFi service, then tries to prefetch a GCM token and starts GcmRegistrationTask
 * when the token is non-empty. It then attaches a nearby-location listener, schedules
 * RegistrationTask two seconds later, and initializes location using the current activation flag.
 */
package com.elnotec.sdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elnotec.sdk.alias.NearbyLocationListener;
import com.elnotec.sdk.alias.NearbyManager;
import com.elnotec.sdk.config.Config;
import com.elnotec.sdk.config.DeviceInfo;
import com.elnotec.sdk.gcm.GcmRegistrationTask;
import com.elnotec.sdk.gcm.GcmTokens;
import com.elnotec.sdk.location.LocationManager;
import com.elnotec.system.logging.Logger;

final class FirstRunTask implements Runnable {

    /**
     * Used for the GCM availability check and handed on to RegistrationTask.
     */
    final ELNOTECService service;

    FirstRunTask(ELNOTECService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        
        Logger.debug("Calling first run actions");
        
        DeviceInfo.osVersion = Build.VERSION.RELEASE;
        DeviceInfo.model = Build.MODEL;
        DeviceInfo.product = Build.PRODUCT;
        // RegistrationTask sends DeviceInfo.toJson(), so these fields must be filled before it
        // runs.
        DeviceInfo.systemName = "Android OS";

        // Both system services are read through ELNOTECService.appContext, which onCreate sets
        // before this task is posted.
        DeviceInfo.carrier = ((TelephonyManager)ELNOTECService
                .appContext
                .getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName();

        DeviceInfo.wifiMac = ((WifiManager)ELNOTECService
                .appContext
                .getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo()
                .getMacAddress();
        
        Logger.debug("Device: " + DeviceInfo.product);
        Logger.debug("Model: " + DeviceInfo.model);
        Logger.debug("Carrier: " + DeviceInfo.carrier);
        Logger.debug("Wifi mac address: " + DeviceInfo.wifiMac);
        Logger.debug("System name: " + DeviceInfo.systemName);
        Logger.debug("System version: " + DeviceInfo.osVersion);
        Logger.debug("Device info dictionary: " + DeviceInfo.toJson().toString());

        // The inner catch only covers fetching the token and starting registration, so a failure
        // there still logs the token as null; the outer catch covers anything else in this block.
        if (GcmTokens.isGcmAvailable(this.service)) {
            try {
                // Prefetching the GCM id
                Context context = ELNOTECService.appContext;
                String token = null;
                try {
                    token = GcmTokens.getToken(ELNOTECService.appContext);
                    // An empty or null token starts no GcmRegistrationTask; the device is still
                    // registered later, just without device_token.
                    if (!TextUtils.isEmpty(token)) {
                        new GcmRegistrationTask(context).execute();
                    }
                } catch (Exception ex) {
                    Logger.info("GcmRegistration: Cannot get GCM registration id!");
                }

                Logger.debug("GCM token: " + token);
            } catch (Exception e) {
                Logger.info("Cannot register GCM!");
            }
        }

        NearbyManager nbrMgr = NearbyManager.getInstance();
        NearbyLocationListener listener = new NearbyLocationListener(nbrMgr);
        LocationManager.getInstance().addOpportunisticLocationReceiver(listener);
        
        Logger.debug("Calling ELNOTEC Engine Actions");
        // The 2000 ms delay runs registration on the same looper after this task returns, by which
        // time DeviceInfo and the listener above are in place.
        new Handler().postDelayed(new RegistrationTask(this.service), 2000L);
        
        // Passing the flag lets LocationManager start in the state left by startLocation,
        // stopLocation or a restore.
        LocationManager.getInstance().initLocation(Config.locationActivated);
    }
}
