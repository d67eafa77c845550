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
import com.elnotec.system.logging.Logger2;

/**
 * Runs on the main looper after onStartCommand and gathers device details before anything is sent
 * to the API.
 */
final class FirstRunTask implements Runnable {

    final ELNOTECService service;

    FirstRunTask(ELNOTECService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        
        Logger2.debug("Calling first run actions");
        
        DeviceInfo.osVersion = Build.VERSION.RELEASE;
        DeviceInfo.model = Build.MODEL;
        DeviceInfo.product = Build.PRODUCT;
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
        
        Logger2.debug("Device: " + DeviceInfo.product);
        Logger2.debug("Model: " + DeviceInfo.model);
        Logger2.debug("Carrier: " + DeviceInfo.carrier);
        Logger2.debug("Wifi mac address: " + DeviceInfo.wifiMac);
        Logger2.debug("System name: " + DeviceInfo.systemName);
        Logger2.debug("System version: " + DeviceInfo.osVersion);
        Logger2.debug("Device info dictionary: " + DeviceInfo.toJson().toString());

        // Any failure fetching the token is logged and skipped. RegistrationTask asks for the
        // token again on its own, so GCM problems never stop the first run.
        if (GcmTokens.isGcmAvailable(this.service)) {
            try {
                // Prefetching the GCM id
                Context context = ELNOTECService.appContext;
                String token = null;
                try {
                    token = GcmTokens.getToken(ELNOTECService.appContext);
                    if (!TextUtils.isEmpty(token)) {
                        // GcmRegistrationTask runs only when a non-empty token came back.
                        new GcmRegistrationTask(context).execute();
                    }
                } catch (Exception ex) {
                    Logger2.info("GcmRegistration: Cannot get GCM registration id!");
                }

                Logger2.debug("GCM token: " + token);
            } catch (Exception e) {
                Logger2.info("Cannot register GCM!");
            }
        }

        NearbyManager nbrMgr = NearbyManager.getInstance();
        NearbyLocationListener listener = new NearbyLocationListener(nbrMgr);
        LocationManager.getInstance().addOpportunisticLocationReceiver(listener);
        
        Logger2.debug("Calling ELNOTEC Engine Actions");
        // Registration is posted 2000 ms later on the same looper, so the location initialisation
        // below runs first.
        new Handler().postDelayed(new RegistrationTask(this.service), 2000L);
        
        LocationManager.getInstance().initLocation(Config.locationActivated);
    }
}
